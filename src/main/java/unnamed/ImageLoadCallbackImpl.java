/*
 * Receives finished image loads and puts each bitmap into the cover image of the row that shows
 * that item. The id is the item index the adapter passed to loadImage. It is mapped to a list row
 * and column by the same layout rule the adapter uses. Results for rows that are off screen are
 * dropped; the adapter looks up or requests the image again when it rebinds such a row.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

class ImageLoadCallbackImpl implements PageListener {

    final ProgramListPanel owner;

    ImageLoadCallbackImpl(ProgramListPanel owner){
        this.owner = owner;
    }

    @Override
    public void onPageLoaded(String path, Integer id, Bitmap bitmap) {
        if (owner.listView != null) {
            int firstVisible = owner.listView.getFirstVisiblePosition();
            int lastVisible = owner.listView.getLastVisiblePosition();
            if (firstVisible >= 0 && lastVisible >= 0) {
                int row, col;
                // There is one column per row in portrait or when there is a single item;
                // otherwise two items share a row. Example: in landscape, id 5 maps to row 2,
                // column 1.
                if (!(owner.orientation != Configuration.ORIENTATION_PORTRAIT && owner.items.size() != 1)) {
                    row = id;
                    col = 0;
                } else {
                    // 一行有两列，第row个元素在一行两列情况下，应该处于 row / 2 处
                    col = id % 2;
                    row = id / 2;
                }

                // Row views are recycled for other positions, so only rows now on screen can be
                // matched to this id.
                if (row < firstVisible || row > lastVisible) {
                    return;
                }

                // getChildAt counts from the first visible row, so the row number is offset by
                // firstVisible.
                View item = owner.listView.getChildAt(row - firstVisible);
                if (item == null || item.getTag() == null) {
                    return;
                }

                // The tag is the holder list the adapter stored, with one holder per column in
                // column order.
                ArrayList<ExtraItemHolder> holderList = (ArrayList<ExtraItemHolder>) item.getTag();
                ExtraItemHolder holder = (ExtraItemHolder) holderList.get(col);
                if (holder != null) {
                    {
                        holder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        holder.coverImage.setImageDrawable(new BitmapDrawable(owner.context.getResources(), bitmap));
                    }
                }
            }
        }
    }

    /**
     * On failure, the default icon the adapter set before loading stays in place.
     */
    @Override
    public void onPageFailed(Integer id) {

    }
}
