/*
 * Puts a finished logo bitmap into its list row. page is taken as a ListView position, counting
 * the header row, and only a row that is still on screen in a live list is updated; failed loads
 * change nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

class ImageLoadCallback3 implements PageListener {

    final FlxPanelView owner;

    ImageLoadCallback3(FlxPanelView owner) {
        this.owner = owner;
    }

    @Override
    public void onPageLoaded(String path, Integer page, Bitmap bitmap) {
        if (owner.listView != null) {
            int first = owner.listView.getFirstVisiblePosition();
            int last = owner.listView.getLastVisiblePosition();
            if (first < 0 || last < 0 || page < first || page > last) {
                return;
            }
            // Children are indexed from the first visible row: first 3 and page 5 give child 2.
            int index = page - first;
            View v = owner.listView.getChildAt(index);
            if (v != null && v.getTag() != null) {
                CandidateViewHolder viewHolder = (CandidateViewHolder) v.getTag();
                viewHolder.logoView.setScaleType(ImageView.ScaleType.FIT_XY);
                viewHolder.logoView.setImageDrawable(new BitmapDrawable(owner.context.getResources(), bitmap));
            }
        }
    }

    @Override
    public void onPageFailed(Integer page) {
    }
}
