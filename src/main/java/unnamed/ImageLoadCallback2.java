/*
 * Receives results of imageCache loads started by ExpressionAdapter2 and writes them into list
 * rows. The position is the row index given to loadImage. Only rows currently on screen are
 * touched, found at child index position minus first visible position, because the ListView holds
 * children for visible rows only.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

class ImageLoadCallback2 implements PageListener {
    private final ExpressionShopView owner;

    ImageLoadCallback2(ExpressionShopView shopView) {
        owner = shopView;
    }

    @Override
    public void onPageLoaded(String id, Integer position, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            if (owner.expressionListView == null) {
                return;
            }
            // E.g. with the first visible row at 3 and position 5, the row is child 2; rows off
            // screen are skipped.
            int first = owner.expressionListView.getFirstVisiblePosition();
            int last = owner.expressionListView.getLastVisiblePosition();
            if (position.intValue() >= first && position.intValue() <= last) {
                int offset = position.intValue() - first;
                ExpressionViewHolder2 holder = (ExpressionViewHolder2) owner.expressionListView
                        .getChildAt(offset).getTag();
                // The bitmap can be recycled after the first check; in that case the row's
                // background is cleared instead.
                if (holder == null || bitmap.isRecycled()) {
                    if (holder != null) {
                        holder.icon.setBackgroundDrawable(null);
                    }
                    return;
                }
                // The position is checked against specialtyList before the icon is set, and the
                // icon is stretched to fill, as in getView.
                if (position.intValue() >= 0 && position.intValue() < owner.specialtyList.size()) {
                    holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.icon.setImageDrawable(new BitmapDrawable(bitmap));
                }
            }
        }
    }

    /**
     * A failed load clears the visible row's background; the placeholder image set by getView
     * stays.
     */
    @Override
    public void onPageFailed(Integer position) {
        if (owner.expressionListView == null) {
            return;
        }
        int first = owner.expressionListView.getFirstVisiblePosition();
        int last = owner.expressionListView.getLastVisiblePosition();
        if (position.intValue() >= first && position.intValue() <= last) {
            int offset = position.intValue() - first;
            ExpressionViewHolder2 holder = (ExpressionViewHolder2) owner.expressionListView
                    .getChildAt(offset).getTag();
            if (holder != null) {
                holder.icon.setBackgroundDrawable(null);
            }
        }
    }
}
