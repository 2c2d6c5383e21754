/*
 * Receives finished image loads and puts the bitmap into the matching row only while that row is
 * on screen, using the index the adapter passed to loadImage. A failed load changes nothing, so
 * the row keeps its placeholder.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

class VisibleImageUpdater implements PageListener {
    
    final SuggestionPanel panel;
    
    VisibleImageUpdater(SuggestionPanel panel) {
        this.panel = panel;
    }

	@Override
	public void onPageLoaded(String url, Integer index, Bitmap bitmap) {
		if(panel.listView != null) {
			final int first = panel.listView.getFirstVisiblePosition();
			final int last = panel.listView.getLastVisiblePosition();
			// ListView reports -1 when no rows are visible, so there is nothing to update.
			if(first < 0 || last < 0) {
				return;
			}
			// only update the row if it is currently on screen
			if(index >= first && index <= last) {
				// The child index is relative to the first visible row: with first at 3 and index
				// 5, child 2 is updated.
				final View v = panel.listView.getChildAt(index-first);
				if(v != null && v.getTag() != null) {
					final ResultViewHolder h = (ResultViewHolder)v.getTag();
					h.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
					h.iconView.setImageDrawable(new BitmapDrawable(panel.context.getResources(), bitmap));
				}
			}
		}
	}

	@Override
	public void onPageFailed(Integer index) {
	}
}
