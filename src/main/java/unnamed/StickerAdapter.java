/*
 * Grid adapter for the activity's expressionItems, where each cell shows a package image and a
 * status icon chosen by the item's state. Images come from the image loader's memory cache or are
 * loaded asynchronously into StickerBitmapCallback. Cell clicks go to one shared
 * StickerClickListener, which reads the position from the image's id.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;

public class StickerAdapter extends BaseAdapter
{
    final MyCenterExpressionActivity activity;

    /**
     * One listener serves every cell, and each click is told apart by the image view's id.
     */
    View.OnClickListener itemClickListener;
    PageListener imageCallback;

    public StickerAdapter(MyCenterExpressionActivity activity)
    {
        this.itemClickListener = new StickerClickListener(this);
        this.imageCallback = new StickerBitmapCallback(this);

        this.activity = activity;
    }

    @Override
    public int getCount()
    {
        int i;
        // A null list counts as 0 items, so the grid shows nothing.
        if (activity.expressionItems != null)
            i = activity.expressionItems.size();
        else
            i = 0;
        return i;
    }

    @Override
    public Object getItem(int position)
    {
        Object obj = null;
        // getItem returns null for a null list or an out-of-range position instead of throwing.
        if ((activity.expressionItems != null) &&
                (position >= 0) &&
                (position < activity.expressionItems.size()))
        {
            obj = activity.expressionItems.get(position);
        }
        return obj;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewgroup)
    {
        StickerViewHolder holder;

        // Only a null view triggers inflation, so any recycled view is assumed to carry a
        // StickerViewHolder tag.
        if (view == null)
        {
            view = MyCenterExpressionActivity.getInflater(activity).inflate(R.layout.expression_qq_download_item, null);

            holder = new StickerViewHolder(activity);
            holder.image = ((ImageView)view.findViewById(R.id.sticker_adapter_0223));
            holder.progress = ((ProgressBar)view.findViewById(R.id.download_progressbar));
            holder.badgeIcon = ((ImageView)view.findViewById(R.id.sticker_adapter_0225));
            holder.downloadIcon = ((ImageView)view.findViewById(R.id.status_download));

            view.setTag(holder);
        }
        else
        {
            holder = ((StickerViewHolder) view.getTag());
        }

        ImageView image = holder.image;
        // No bounds check is made here, so position must be below expressionItems.size().
        ExpressionDownloadState item = activity.expressionItems.get(position);

        // For example, pkgId 12 and version 3 give "12_3", so a new version has its own cache
        // entry.
        String cacheKey = item.pkgId + "_" + item.version;
        Bitmap cachedBitmap = MyCenterExpressionActivity.getImageLoader(activity).getMemoryBitmap(cacheKey);
        Drawable drawable;

        if ((cachedBitmap != null) && (!cachedBitmap.isRecycled()))
        {
            drawable = new BitmapDrawable(MyCenterExpressionActivity.getAppContext(activity).getResources(), cachedBitmap);
            // Any state other than 1 shows the image in grayscale, and StickerBitmapCallback
            // applies the same rule.
            if (item.state != 1)
                drawable = BitmapUtils2.toGrayscale(drawable);
            image.setImageDrawable(drawable);
        }
        else
        {
            // A transparent image stays in place until StickerBitmapCallback paints the loaded
            // bitmap for this position.
            image.setImageResource(R.drawable.transparent);
            MyCenterExpressionActivity.getImageLoader(activity).loadImage(Integer.valueOf(position), item.dirPath, cacheKey, this.imageCallback);
        }

        // The states map to icons as follows: 1 shows the badge, 2 shows no icon, 3 shows the
        // progress bar and 4 shows the download icon. Any other value leaves the visibilities a
        // recycled cell had before.
        switch (item.state)
        {
            default:
                break;

            case 1:
                holder.badgeIcon.setVisibility(View.VISIBLE);
                holder.progress.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.GONE);
                break;

            case 4:
                holder.badgeIcon.setVisibility(View.GONE);
                holder.progress.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.VISIBLE);
                break;

            case 2:
                holder.badgeIcon.setVisibility(View.GONE);
                holder.progress.setVisibility(View.GONE);
                holder.downloadIcon.setVisibility(View.GONE);
                break;

            case 3:
                holder.badgeIcon.setVisibility(View.GONE);
                holder.progress.setVisibility(View.VISIBLE);
                holder.downloadIcon.setVisibility(View.GONE);
        }

        // StickerClickListener reads this id as the index into expressionItems.
        image.setId(position);
        image.setSoundEffectsEnabled(false);
        image.setOnClickListener(itemClickListener);
        return view;
    }
}
