/*
 * Pushes a bitmap that loaded in the background into the grid cell that asked for it, as long as
 * that cell is still on screen. It reaches the grid and the context through the adapter's panel,
 * finds the cell by its grid position, and replaces the placeholder that
 * ExpressionGridAdapter.getView set.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

class BitmapLoadListener implements BaseImageLoadCallback {

    final ExpressionGridAdapter adapter;

    BitmapLoadListener(ExpressionGridAdapter a) {
        this.adapter = a;
    }

    @Override
    public void onBitmapLoaded(Integer position, Bitmap bitmap) {

        adapter.panel.log("position:" + position + " bitmap:" + bitmap);
        // A null or recycled bitmap is dropped and the placeholder stays. Nothing happens if the
        // grid is gone.
        if (bitmap != null && !bitmap.isRecycled()
                && adapter.panel.gridView != null) {
            int first = adapter.panel.gridView.getFirstVisibleItem();
            int last = adapter.panel.gridView.getLastVisibleItem();
            // only update cells that are still on screen
            if (position >= first && position <= last) {
                int index = position - first;
                // position is the grid position passed to loadBitmap, counting the inserted
                // special cell. The tag is the GridItemHolder attached when the cell was built.
                View child = adapter.panel.gridView.getViewAtPosition(position);
                if (child != null && child.getTag() != null) {
                    GridItemHolder holder = (GridItemHolder) child.getTag();
                    Drawable icon = new BitmapDrawable(adapter.panel.context.getResources(), bitmap);
                    // Wrapped the same way getView wraps a cached bitmap, so loaded and cached
                    // icons are drawn alike.
                    icon = ImageUtils.wrap(icon, false, false);
                    holder.icon.setImageDrawable(icon);
                }
            }
        }
    }

    @Override
    public void onLoadFailed(Integer position) {

    }
}
