/*
 * Supplies the result list's rows from ResultListPanel.items, reusing each row's ItemViewHolder
 * stored as the view tag. getView sets the cover from the loader's memory cache, or else shows a
 * default icon and starts an async load. It sets the title and its category icon and wires the row
 * tap and the share button. The detail and summary lines are not filled here: a pre-draw listener
 * on detailLine3 calls ResultListPanel.bindItem once the row is laid out and its text widths are
 * known.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.inputmethod.flx.FanLingxiImageTextButton;
import com.sohu.inputmethod.sogou.zui.Environment;

class ItemAdapter extends BaseAdapter
{
    final ResultListPanel panel;

    ItemAdapter(ResultListPanel resultPanel)
    {
        panel = resultPanel;
    }

    @Override
    public int getCount()
    {
        // A null or empty card list gives zero rows.
        return panel.items == null || panel.items.size() == 0 ? 0 : panel.items.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Rows read their card straight from panel.items, so getItem and getItemId carry no data.
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A view handed back without a holder tag is reused as is and only gets a new holder. A
        // null view is inflated first.
        if (convertView == null || convertView.getTag() == null)
        {
            if (convertView == null)
            {
                convertView = panel.inflater.inflate(R.layout.row_movie_result, null);
            }
            ItemViewHolder holder = new ItemViewHolder(panel);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.flx_result_cover);
            holder.titleText = (TextView) convertView.findViewById(R.id.flx_result_col0);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.flx_result_col0_verticle);
            holder.detailLine1 = (TextView) convertView.findViewById(R.id.flx_result_col1);
            holder.detailLine2 = (TextView) convertView.findViewById(R.id.flx_result_col1_2);
            holder.detailLine3 = (TextView) convertView.findViewById(R.id.flx_result_col2);
            holder.detailLine4 = (TextView) convertView.findViewById(R.id.flx_result_col3);

            holder.actionButton = (FanLingxiImageTextButton) convertView.findViewById(R.id.button_flx_result_more);

            holder.root = convertView.findViewById(R.id.flx_result_main);

            convertView.setTag(holder);
        }

        ResultCard item = (ResultCard) panel.items.get(position);

        ItemViewHolder holder = (ItemViewHolder) convertView.getTag();

        final String icon = item.icon;
        // The sanitized key serves both for the memory-cache lookup and for the file name under
        // FLX_IMAGE_PATH that is given to the share button.
        final String imageKey = panel.sanitizeKey(icon);
        Bitmap image = panel.imageLoader.getMemoryBitmap(imageKey);
        // A recycled bitmap can't be drawn, so it is treated as a cache miss.
        if (image != null && !image.isRecycled())
        {
            holder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.coverImage.setImageDrawable(new BitmapDrawable(panel.context.getResources(), image));
        }
        else
        {
            holder.coverImage.setScaleType(ImageView.ScaleType.CENTER);
            holder.coverImage.setImageDrawable(panel.context.getResources().getDrawable(R.drawable.umeng_fb_flx_result_default_icon));
            // Loads are keyed by list position, which is one more than the adapter position
            // because the header occupies list position 0. ImageLoadCallbackImpl2 compares against
            // the visible list positions.
            panel.imageLoader.loadImage(position + 1, icon, imageKey, panel.imageCallback);
        }

        holder.titleText.setText(item.title);

        // 此处需要根据类型设定标题旁的类型图标
        if (item.categories != null)
        {
            // The category is matched against localized string resources. A category that matches
            // none of them sets no icon.
            if (item.categories.equals(panel.context.getResources().getString(R.string.movie)))
            {
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.umeng_fb_flx_result_icon_movie, 0);
            }
            else if (item.categories.equals(panel.context.getResources().getString(R.string.tv_drama)))
            {
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.umeng_fb_flx_result_icon_drama, 0);
            }
            else if (item.categories.equals(panel.context.getResources().getString(R.string.tv_show)))
            {
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.umeng_fb_flx_result_icon_show, 0);
            }
            else if (item.categories.equals(panel.context.getResources().getString(R.string.cartoon)))
            {
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.umeng_fb_flx_result_icon_cartoon, 0);
            }
            else if (item.categories.equals(panel.context.getResources().getString(R.string.novel)))
            {
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.umeng_fb_flx_result_icon_novel, 0);
            }
            // The gap between the title and its icon is 5 dp in pixels, e.g. 10 px at density 2.0.
            holder.titleText.setCompoundDrawablePadding((int) (5 * panel.density));

        }
        // 此部分需要设定绘制前的钩子方法来设定多行数据
        final TextView TextViewRef3 = holder.detailLine3;
        // A new one-shot listener is added on every bind. It removes itself on the next pre-draw,
        // when the row's text views have real widths to measure against.
        holder.detailLine3.getViewTreeObserver().addOnPreDrawListener(
                new ItemPreDrawListener(this, TextViewRef3, holder, item));

        holder.root.setOnClickListener(new HotwordsClickListener3(this, item));

        // At this size the share button shows only its icon, with no text.
        holder.actionButton.setText("");

        holder.actionButton.setTextSize(14.0F);
        holder.actionButton.setDrawable(panel.context.getResources().getDrawable(R.drawable.umeng_fb_button_flx_share));
        holder.actionButton.setDrawablePadding(0);

        final String imagePath = Environment.FLX_IMAGE_PATH + imageKey;
        holder.actionButton.setOnClickListener(new ShareButtonClickListener(this, item, imagePath));

        return convertView;
    }

}
