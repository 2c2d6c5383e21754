/*
 * Receives finished cover-image loads for ResultListPanel and puts each bitmap into the row now
 * showing that list position. A failed load leaves the default icon in place.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

class ImageLoadCallbackImpl2 implements PageListener
{
    final ResultListPanel panel;

    ImageLoadCallbackImpl2(ResultListPanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onPageLoaded(String url, Integer position, Bitmap image)
    {
        // release sets listView to null, so loads that finish after teardown are dropped.
        if (panel.listView != null)
        {
            int firstVisiblePosition = panel.listView.getFirstVisiblePosition();
            int lastVisiblePosition = panel.listView.getLastVisiblePosition();

            // Only rows on screen are updated, since an off-screen position has no child view of
            // its own.
            if (firstVisiblePosition >= 0 && lastVisiblePosition >= 0 && position >= firstVisiblePosition
                    && position <= lastVisiblePosition)
            {
                // Child views are indexed from the first visible row. With the header at list
                // position 0 visible, card 0 (loaded as position 1) is child 1.
                int viewIndex = position - firstVisiblePosition;
                View itemView = panel.listView.getChildAt(viewIndex);
                if (itemView != null && itemView.getTag() != null)
                {
                    ItemViewHolder itemHolder = (ItemViewHolder) itemView.getTag();
                    itemHolder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    itemHolder.coverImage.setImageDrawable(new BitmapDrawable(panel.context.getResources(), image));
                }
            }
        }
    }

    @Override
    public void onPageFailed(Integer position)
    {
    }
}
