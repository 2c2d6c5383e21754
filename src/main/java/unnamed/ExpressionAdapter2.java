/*
 * Feeds the ad list of ExpressionShopView with one row per entry of the owner's specialtyList,
 * each row an icon that opens the entry's link when clicked. Icons come from the owner's
 * imageCache memory cache. On a miss the row shows a placeholder and requests an asynchronous
 * load, and the owner's imageLoadCallback later writes the result into the row if it is still on
 * screen.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

class ExpressionAdapter2 extends BaseAdapter {
    final ExpressionShopView owner;
    private Context context;

    public ExpressionAdapter2(ExpressionShopView shopView, Context context) {
        super();
        owner = shopView;
        this.context = context;
    }

    @Override
    public int getCount() {
        return owner.specialtyList == null ? 0 : owner.specialtyList.size();
    }

    /**
     * Rows read entries straight from owner.specialtyList by position, so no item object or id is
     * provided here.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Bitmap bmp = null;
        String id = null;
        ExpressionViewHolder2 holer = null;
        // A row is reused only if it carries a holder tag; release clears the tags, so untagged
        // rows are inflated anew.
        if ((convertView != null) && (convertView.getTag() != null)) {
            holer = (ExpressionViewHolder2) convertView.getTag();
        } else {
            convertView = owner.inflater.inflate(R.layout.expression_ad_item_view, null);
            holer = new ExpressionViewHolder2(owner);
            holer.icon = (ImageView) convertView.findViewById(R.id.expression_ad_icon);
            convertView.setTag(holer);
        }

        final ExpressionAdItem expression = owner.specialtyList.get(position);
        // The listener is replaced on every bind so that a reused row opens the link of the entry
        // it now shows.
        holer.icon.setOnClickListener(new HotwordsClickListener2(this, expression));
        if (expression.imageUrl != null) {
            int pos = expression.imageUrl.lastIndexOf("/");
            if (pos >= 0) {
                id = expression.imageUrl.substring(pos);
            }
            bmp = owner.imageCache.getMemoryBitmap(id);
        }           

        // On a miss or a recycled bitmap, the row position goes to loadImage so the callback can
        // find the row again; the placeholder is centered, while a cached icon is stretched to
        // fill.
        if (bmp == null || bmp.isRecycled()) {
            owner.imageCache.loadImage(Integer.valueOf(position), expression.imageUrl, id, owner.imageLoadCallback);
            holer.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holer.icon.setImageResource(R.drawable.v8_ad_default);
        } else {
            holer.icon.setScaleType(ImageView.ScaleType.FIT_XY);
            holer.icon.setImageDrawable(new BitmapDrawable(bmp));
        }
        return convertView;
    }
}
