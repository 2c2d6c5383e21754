/*
 * Receives cover bitmaps from the image loader and puts each one straight into the matching
 * visible row of the panel's list, so that row updates without a full adapter refresh. Rows that
 * are off screen are skipped and get their cover when getView binds them again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

class CoverLoadCallback
        implements PageListener {
    final MusicPanel2 panel;

    CoverLoadCallback(MusicPanel2 musicPanel) {
        this.panel = musicPanel;
    }

    @Override
    public void onPageLoaded(String key, Integer position, Bitmap bitmap) {
        if (this.panel.listView != null) {
            int firstVisiblePosition = this.panel.listView.getFirstVisiblePosition();
            int lastVisiblePosition = this.panel.listView.getLastVisiblePosition();
            if (firstVisiblePosition >= 0 && lastVisiblePosition >= 0 && position.intValue() >= firstVisiblePosition
                    && position.intValue() <= lastVisiblePosition) {
                // position is an adapter position that counts the header, so subtracting the first
                // visible position gives the child index. For example, position 5 with first
                // visible 3 is child 2.
                int childIndex = position.intValue() - firstVisiblePosition;
                View childView = this.panel.listView.getChildAt(childIndex);
                if (childView != null && childView.getTag() != null) {
                    SongViewHolder holder = (SongViewHolder) childView.getTag();
                    holder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.coverImage.setImageDrawable(new BitmapDrawable(this.panel.context.getResources(), bitmap));
                }
            }
        }
    }

    /**
     * A failed load leaves the centered placeholder cover that getView set.
     */
    @Override
    public void onPageFailed(Integer position) {
    }
}
