/*
 * Receives cover images finished by the panel's image loader and draws each one into the visible
 * row that shows that song. The position it gets is the song index the adapter passed to
 * loadImage, which it maps to a list row and a card column. Rows that are scrolled out of view are
 * skipped and left to the adapter's next bind.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

class ImageLoadCallback4 implements PageListener {
    final MusicPanel panel;
    ImageLoadCallback4(MusicPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onPageLoaded(String url, Integer position, Bitmap bitmap) {
        if (panel.listView == null) {
            return;
        }
        int first = panel.listView.getFirstVisiblePosition();
        int last = panel.listView.getLastVisiblePosition();
        // Skips a list with no laid-out rows, where the last visible position can be -1.
        if (first >= 0 && last >= 0) {
            int index;
            int column;
            if (panel.orientation == 1) {
                index= position;
                column = 0;
            } else {
                // two songs per row in landscape
                index = position/2;
                // Landscape example: song 5 maps to row 2, column 1, the right-hand card.
                column = position % 2;
            }
            if (index >= first && index <= last) {
                // Child views are counted from the first visible row, not from the adapter
                // position.
                View itemView = panel.listView.getChildAt(index - first);
                if (itemView != null && itemView.getTag() != null) {
                    ArrayList<ExpandedViewHolder> holders =
                            (ArrayList<ExpandedViewHolder>) itemView.getTag();
                    ExpandedViewHolder h1 = (ExpandedViewHolder) holders.get(column);
                    if (h1 != null) {
                        h1.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        h1.coverImage.setImageDrawable(new BitmapDrawable(panel.context.getResources(), bitmap));
                    }
                }
            }
        }
    }

    /**
     * A failed load leaves the placeholder that getView already set.
     */
    @Override
    public void onPageFailed(Integer pageId) {
    }
}
