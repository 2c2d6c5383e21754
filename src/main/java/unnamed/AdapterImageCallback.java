/*
 * Receives bitmaps loaded in the background for list rows and paints each one into its row's
 * preview, but only if that row is still on screen. The row is found from parentIndex, which is
 * the adapter position. The activity's list view supplies the visible range and the child view.
 * The child's DictItemViewHolder tag and the first expression of the matching dict item decide the
 * drawable and the badge.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.sohu.inputmethod.dict.LBSDictProActivity;

class AdapterImageCallback implements ImageCallback {

    final LbsDictProAdapter adapter;

    AdapterImageCallback(LbsDictProAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageCleared(Integer parentIndex) {
        // nothing to do
    }

    @Override
    public void onImageLoaded(Integer parentIndex, Integer index, Bitmap image) {
        // A missing or recycled bitmap cannot be drawn, so the callback drops it.
        if (image == null || image.isRecycled()) {
            return;
        }
        if (LBSDictProActivity.getListView(adapter.activity) == null) {
            return;
        }
        int listIndex = parentIndex.intValue();
        int listFirstVisibleIndex = LBSDictProActivity.getListView(adapter.activity).getFirstVisiblePosition();
        int listLastVisibleIndex = LBSDictProActivity.getListView(adapter.activity).getLastVisiblePosition();
        // A row that has scrolled off has no child view, so nothing is painted; its next getView
        // bind sets the image again.
        if (parentIndex.intValue() < listFirstVisibleIndex || parentIndex.intValue() > listLastVisibleIndex) {
            return;
        }
        // Child indexes count from the first visible row. For example, item 12 with first visible
        // 10 is child 2.
        int listRowIndex = parentIndex.intValue() - listFirstVisibleIndex;
        View rowView = LBSDictProActivity.getListView(adapter.activity).getChildAt(listRowIndex);
        DictItemViewHolder vh = (DictItemViewHolder) rowView.getTag();
        if (vh != null) {
            // The items list can change between the load request and this callback, so the index
            // is checked again before get().
            if (listIndex < 0 || listIndex >= LBSDictProActivity.getDictItems(adapter.activity).size()) {
                return;
            }
            DictItem2 item = LBSDictProActivity.getDictItems(adapter.activity).get(listIndex);
            if (item != null) {
                if (item.expressions != null && !item.expressions.isEmpty()) {
                    ExpressionInfo entry = item.expressions.get(0);
                    vh.previewImage.setImageDrawable(new BitmapDrawable(image));
                    // The badge follows the entry's flag, the same way as the cached-image branch
                    // in getView.
                    if (entry.badgeVisible) {
                        vh.badgeImage.setVisibility(View.VISIBLE);
                    }
                    else {
                        vh.badgeImage.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
