/*
 * Draws bitmaps that finish loading onto the matching cells of the adapter's grid. A result is
 * applied only while its position is on screen and its cell view carries a GridItemHolder tag.
 * Bitmaps for cells that have scrolled away are dropped and are not kept for later. Failed loads
 * change nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

class BitmapLoadCallback implements BaseImageLoadCallback {
    final ExpressionListAdapter host;

    BitmapLoadCallback(ExpressionListAdapter adapter) {
        this.host = adapter;
    }

    @Override // unnamed.BaseImageLoadCallback
    public void onImageLoaded(Integer index, Bitmap bitmap) {
        this.host.panel.log("position:" + index + " bitmap:" + bitmap);
        // A null or recycled bitmap is skipped so that no dead bitmap gets drawn, and so is any
        // result that arrives after the grid is gone.
        if (bitmap != null && !bitmap.isRecycled() && this.host.panel.gridView != null) {
            int first = this.host.panel.gridView.getFirstVisible();
            int last = this.host.panel.gridView.getLastVisible();
            // The range is inclusive at both ends. For example, with first 4 and last 11, index 11
            // is drawn and index 12 is dropped.
            if (index.intValue() >= first && index.intValue() <= last) {
                int i = index.intValue() - first;
                View child = this.host.panel.gridView.getChildView(index.intValue());
                if (child != null && child.getTag() != null) {
                    GridItemHolder holder = (GridItemHolder) child.getTag();
                    // The bitmap is wrapped with applyStateDrawable, both flags false, before it
                    // replaces the holder's icon image.
                    Drawable d = ImageUtils.applyStateDrawable(new BitmapDrawable(this.host.panel.context.getResources(), bitmap), false, false);
                    holder.icon.setImageDrawable(d);
                }
            }
        }
    }

    @Override // unnamed.BaseImageLoadCallback
    public void onImageFailed(Integer index) {
    }
}
