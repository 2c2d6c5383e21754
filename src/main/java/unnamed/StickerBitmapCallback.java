package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;

/**
 * Completes async image loads for the sticker grid by painting each bitmap into its cell if the
 * cell is on screen, grayscaling it unless the item's state is 1.
 */
class StickerBitmapCallback
        implements PageListener
{


    StickerBitmapCallback(StickerAdapter adapter)
    {
        this.adapter = adapter;
    }

    final StickerAdapter adapter;

    /**
     * A failed load leaves the transparent image that getView set.
     */
    @Override
    public void onPageFailed(Integer position)
    {
    }

    @Override
    public void onPageLoaded(String url, Integer position, Bitmap bitmap)
    {
        ExpressionDownloadState item = null;
        // The bounds check protects against a list that changed while the image was loading.
        if ((this.adapter.activity.expressionItems != null) && (position.intValue() >= 0) && (position.intValue() < this.adapter.activity.expressionItems.size())) {
            item = this.adapter.activity.expressionItems.get(position.intValue());
        }
        if ((item != null) && (bitmap != null) && (!bitmap.isRecycled()) && (MyCenterExpressionActivity.getGridView(this.adapter.activity) != null)) {
            int firstVisible = MyCenterExpressionActivity.getGridView(this.adapter.activity).getFirstVisiblePosition();
            // Off-screen cells have no child view, and getView repaints them from the memory cache
            // when they scroll back.
            if ((position.intValue() < firstVisible) || (position.intValue() > MyCenterExpressionActivity.getGridView(this.adapter.activity).getLastVisiblePosition())) {
                return;
            }
            // Grid children are counted from the first visible cell, so position 10 with first
            // visible 8 is child 2.
            View cellView = MyCenterExpressionActivity.getGridView(this.adapter.activity).getChildAt(position.intValue() - firstVisible);
            // An untagged child has no holder to paint into, so it is skipped.
            if (cellView.getTag() != null)
            {
                StickerViewHolder holder = (StickerViewHolder)cellView.getTag();
                Drawable drawable = new BitmapDrawable(MyCenterExpressionActivity.getAppContext(this.adapter.activity).getResources(), bitmap);
                if (item.state != 1) {
                    drawable = BitmapUtils2.toGrayscale(drawable);
                }
                holder.image.setImageDrawable(drawable);
            }
        }
    }
}
