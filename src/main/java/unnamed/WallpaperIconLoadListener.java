/*
 * Places a loaded thumbnail bitmap into its cell of the activity's grid, but only when that cell's
 * row is on screen; results for rows that are off screen are dropped.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.sohu.inputmethod.wallpaper.SogouWallpaperPreviewActivity;

import java.util.ArrayList;

public class WallpaperIconLoadListener implements IconLoadListener2 {
    
    final SogouWallpaperPreviewActivity activity;
    
    public WallpaperIconLoadListener(SogouWallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIconLoad(String url, Integer position, Bitmap bitmap) {
        if (activity.getWallpaperMap(activity) != null) {
            if (activity.getWallpaperMap(activity).get(position) != null) {
                // Recycled bitmaps are skipped because drawing them throws.
                if (bitmap != null && !bitmap.isRecycled()) {
                    int firstVisibleRow = activity.getGridView(activity).getFirstVisiblePosition();
                    // Each child of the grid view is a row whose tag holds one ThumbnailHolder per
                    // column. Example: with 3 columns, position 7 is row 2, column 1; if the first
                    // visible row is 1, the target child index is 1.
                    int rowIndex = position / activity.getColumnCount(activity);
                    int columnIndex = position % activity.getColumnCount(activity);
                    if (rowIndex >= firstVisibleRow) {
                        int targetIndex = rowIndex - firstVisibleRow;
                        if (targetIndex < activity.getGridView(activity).getChildCount()) {
                            View selectedView = activity.getGridView(activity).getChildAt(targetIndex);
                            if (selectedView != null) {
                                Object obj = selectedView.getTag();
                                if (obj != null) {
                                    @SuppressWarnings("unchecked")
                                    ArrayList<ThumbnailHolder> holders = (ArrayList<ThumbnailHolder>) obj;
                                    ThumbnailHolder selectedHolder = holders.get(columnIndex);
                                    selectedHolder.image.setImageDrawable(new BitmapDrawable(activity.getApplicationContext().getResources(), bitmap));
                                    // The image becomes clickable only once its bitmap is shown.
                                    selectedHolder.image.setClickable(true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
