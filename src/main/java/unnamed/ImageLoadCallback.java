package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Fills the pop tip's icons in popTipIconContainer as their bitmaps arrive; index is the child
 * position in that row.
 */
class ImageLoadCallback implements PageListener {
    final ExpressionPicPanel host;

    ImageLoadCallback(ExpressionPicPanel panel) {
        this.host = panel;
    }

    @Override // unnamed.PageListener
    public void onPageLoaded(String pn, Integer index, Bitmap b) {
        if (this.host.popTipIconContainer != null) {
            ImageView icon = (ImageView) this.host.popTipIconContainer.getChildAt(index.intValue());
            // Missing children, null bitmaps and recycled bitmaps are ignored, so a late result
            // cannot draw a freed bitmap.
            if (icon != null && b != null && !b.isRecycled()) {
                Drawable d = this.host.applyStateDrawable(new BitmapDrawable(b), false, false);
                icon.setImageDrawable(d);
            }
        }
    }

    @Override // unnamed.PageListener
    public void onPageFailed(Integer index) {
    }
}
