/*
 * Puts an icon that finished loading in the background into the image view now showing that theme,
 * if the row is on screen. The callback id is the flat item index the adapter stored as the image
 * view's id, with primary themes first and then secondary ones. The item's current iconKey must
 * match the key of the loaded icon. The index is then turned into a list position and a column,
 * and that row is looked up among the list view's visible children.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.evrovan.theme.SogouThemeActivity;
import com.evrovan.theme.ThemeItemInfo;

import java.util.ArrayList;

/**
 * 
 * Puts a loaded icon into the visible list item it belongs to.
 * 
 */
class ThemeIconLoadListener implements IconLoadListener2 {
    final ThemeListAdapter2 adapter;

    ThemeIconLoadListener(ThemeListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onIconLoad(String iconKey, Integer id, Bitmap bitmap) {
        ThemeItemInfo itemInfo = null;
        // Ids at or past the primary size, but within both lists together, are secondary items
        // offset by the primary size. Out-of-range ids leave itemInfo null, so nothing is drawn.
        if (SogouThemeActivity.getPrimaryThemes(adapter.activity) != null && id.intValue() >= 0
                && id.intValue() < SogouThemeActivity.getPrimaryThemes(adapter.activity).size()) {
            itemInfo = (ThemeItemInfo) SogouThemeActivity.getPrimaryThemes(adapter.activity).get(id);
        } else if (SogouThemeActivity.getPrimaryThemes(adapter.activity) != null
                && SogouThemeActivity.getSecondaryThemes(adapter.activity) != null
                && id.intValue() >= SogouThemeActivity.getPrimaryThemes(adapter.activity).size()
                && id.intValue() < (SogouThemeActivity.getPrimaryThemes(adapter.activity).size() + SogouThemeActivity.getSecondaryThemes(adapter.activity)
                .size())) {
            itemInfo = (ThemeItemInfo) SogouThemeActivity.getSecondaryThemes(adapter.activity).get(
                    id.intValue() - SogouThemeActivity.getPrimaryThemes(adapter.activity).size());
        }
        // The iconKey comparison drops a bitmap that was requested for an item whose icon key has
        // changed since.
        if (itemInfo != null && iconKey.equals(itemInfo.iconKey) && bitmap != null
                && !bitmap.isRecycled() && SogouThemeActivity.getListView(adapter.activity) != null) {
            int firstPartition = SogouThemeActivity.getListView(adapter.activity).getFirstVisiblePosition();
            int lastPartition = SogouThemeActivity.getListView(adapter.activity).getLastVisiblePosition();
            // Example with 3 columns, 5 primary themes and id 4. The row is 4/3 = 1, plus 1 gives
            // 2, and the column is 4%3 = 1. There are ceil(5/3) = 2 primary rows, so partition 2
            // becomes list position 4. A secondary row is shifted by 3 instead, which puts it one
            // position further down.
            int partition = id.intValue() / SogouThemeActivity.getColumnCount(adapter.activity);
            partition += 1;
            int index = id.intValue() % SogouThemeActivity.getColumnCount(adapter.activity);
            int primaryThemeSize = (int) Math.ceil(SogouThemeActivity.getPrimaryThemes(adapter.activity).size() / (double) SogouThemeActivity.getColumnCount(adapter.activity));
            if (partition >= 1 && partition <= primaryThemeSize) {
                partition += 2;
            } else if (partition > primaryThemeSize) {
                partition += 3;
            }

            if (partition >= firstPartition
                    && partition <= lastPartition) {
                // ListView children are indexed from the first visible position, so the list
                // position is rebased before getChildAt.
                int childIndex = partition - firstPartition;
                if (childIndex < SogouThemeActivity.getListView(adapter.activity).getChildCount()) {
                    View container = SogouThemeActivity.getListView(adapter.activity).getChildAt(childIndex);
                    if (container != null && container.getTag() != null) {
                        // The tag of a row view is its list of per-column holders, set in
                        // ThemeListAdapter2.getView, so index selects the column's holder.
                        ArrayList<ThemeItemHolder> holders = (ArrayList<ThemeItemHolder>) container.getTag();
                        ImageView imageView = holders.get(index).imageView;
                        imageView.setImageDrawable(new BitmapDrawable(SogouThemeActivity.getContext(adapter.activity).getResources(), bitmap));
                    }
                }
            }
        }
    }

}
