/*
 * Adapter that lays out the wallpaper preview list as rows of two thumbnails. getCount turns the
 * activity's wallpaper list into a row count, and getView and createRow read that count to spot
 * the last row, which gets extra bottom spacing. getView reuses a recycled row only when it is not
 * the last row and still matches the current shape. It maps each cell to a list index and shows
 * the thumbnail from the activity's in-memory image cache. Cells share one click listener and one
 * touch listener, which read the index from the view id.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.wallpaper.SogouWallpaperPreviewActivity;

import java.util.ArrayList;

public class WallpaperGridAdapter extends BaseAdapter {
    
    private Context context = null;
    
    private int columnWidth = 0;
    private int rowHeight = 0;
    private int columns = 0;
    private int padding = 0;
    private int spacing = 0;
    
    private int rowCount = 0;
    private int itemCount = 0;
    
    final SogouWallpaperPreviewActivity activity;
    
    public WallpaperGridAdapter(SogouWallpaperPreviewActivity activity,
            Context context, int column) {
        this.activity = activity;
        this.context = context;
        this.columns = column;
        // Column width splits the full screen width evenly; 1080 px over 2 columns gives 540 px.
        this.columnWidth = this.context.getResources().getDisplayMetrics().widthPixels / this.columns;
        // Row height is 282 dp in large-screen mode and 174 dp otherwise, converted with the
        // display density; 174 at density 3.0 gives 522 px.
        if (Environment.LARGE_SCREEN_MODE_ENABLE) {
            this.rowHeight = (int) ((float) 282 * this.context.getResources().getDisplayMetrics().density);
        } else {
            this.rowHeight = (int) ((float) 174 * this.context.getResources().getDisplayMetrics().density);
        }
        // Cell padding and last-row spacing are 1 and 55 units of Environment's fractional
        // density.
        this.padding = (int) (1f * Environment.getFractionBaseDensity(activity.getApplicationContext()));
        this.spacing = (int) (55f * Environment.getFractionBaseDensity(activity.getApplicationContext()));
    }

    @Override
    public int getCount() {
        if (SogouWallpaperPreviewActivity.getWallpaperList(activity) != null
                && SogouWallpaperPreviewActivity.getWallpaperList(activity).size() > 0) {
            // Rows round up, so 5 wallpapers over 2 columns give 3 rows. The value is also stored
            // in rowCount, which getView and createRow use to find the last row.
            rowCount = (int) Math.ceil(SogouWallpaperPreviewActivity.getWallpaperList(activity).size()
                    / (double) this.columns);
        } else {
            rowCount = 0;
        }
        return rowCount;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }
    
    /**
     * One instance of each listener is shared by all cells; each finds its cell through the view
     * id.
     */
    View.OnClickListener clickListener = new ThumbnailClickListener(this);
    
    View.OnTouchListener touchListener = new ThumbnailTouchListener(this);
    
    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (SogouWallpaperPreviewActivity.getWallpaperList(activity) == null
                || SogouWallpaperPreviewActivity.getWallpaperList(activity).size() == 0) {
            return null;
        }
        itemCount = SogouWallpaperPreviewActivity.getWallpaperList(activity).size();
        ArrayList<ThumbnailHolder> rowHolders = null;
        View rowView = convertView;
        // Rows before the last can reuse convertView, but only if its tag holds one holder per
        // column and its height equals rowHeight; otherwise a fresh row is inflated.
        if (position < this.rowCount -1) {
            if (rowView == null || rowView.getTag() == null
                    || ((ArrayList<ThumbnailHolder>) rowView.getTag()).size() != columns || rowView.getHeight() != this.rowHeight) {
                rowView = (LinearLayout) SogouWallpaperPreviewActivity.getInflater(activity).inflate(
                        R.layout.wallpaper_thumbnail_grid_row, null,
                        false);
                rowHolders = createRow(position, rowView, rowHolders);
                rowView.setTag(rowHolders);
            } else {
                rowHolders =
                    (ArrayList<ThumbnailHolder>) rowView.getTag();                
            }
        } else {
            // the last row is always inflated fresh, it carries extra bottom spacing
            rowView = (LinearLayout) SogouWallpaperPreviewActivity.getInflater(activity).inflate(
                    R.layout.wallpaper_thumbnail_grid_row, null,
                    false);
            rowHolders = createRow(position, rowView, rowHolders);
            rowView.setTag(rowHolders);
        }
        
        int index = 0;
        int col = 0;
        
        for (ThumbnailHolder holder : rowHolders) {
            col++;
            // Two cells per row, so row 2's cells take indices 4 and 5. Indices past the end of
            // the list are made invisible but keep their space, so a final row with one wallpaper
            // still lines up.
            index = (int) position * 2 + col - 1;
            if (index < 0 || index >= itemCount) {
                holder.image.setVisibility(View.INVISIBLE);
                continue;
            }
            holder.image.setVisibility(View.VISIBLE);
            // The id carries the list index for ThumbnailClickListener.
            holder.image.setId(index);
            WallpaperInfo item = SogouWallpaperPreviewActivity.getWallpaperList(activity).get(index);
            if (item != null && item.downloadUrl != null) {
                holder.image.setOnClickListener(clickListener);
                holder.image.setOnTouchListener(touchListener);
                // setOnClickListener makes a view clickable, so clicks are switched off here.
                // loadImage switches them back on only when a cached bitmap is shown, which leaves
                // placeholders inert.
                holder.image.setClickable(false);
                loadImage(holder.image, item.downloadUrl);
            } else {
                // An entry without a download URL keeps its layout space but is not shown.
                holder.image.setVisibility(View.INVISIBLE);
            }
        }
        return rowView;
    }
    
    /**
     * Inflates two cell views into the row's layout and returns their holders in column order. The
     * incoming rowHolders argument is replaced by a new list.
     */
    private ArrayList<ThumbnailHolder> createRow(int position, View rowView, ArrayList<ThumbnailHolder> rowHolders) {
        LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.wallpaper_row_layout);
        RelativeLayout.LayoutParams params = null;
        ThumbnailHolder wallpaper = null;
        rowHolders = new ArrayList<ThumbnailHolder>();

        RelativeLayout wallpaperView = null;
        // Rows other than the last share one LayoutParams of columnWidth by rowHeight across both
        // cells. The last row gets fresh params with spacing added to the height.
        params = new RelativeLayout.LayoutParams(this.columnWidth,
                rowHeight);
        for (int i = 0; i < 2; i++) {
            wallpaperView = (RelativeLayout) SogouWallpaperPreviewActivity
                    .getInflater(activity).inflate(
                            R.layout.wallpaper_thumbnail_grid_item,
                            null, false);
            if (wallpaperView != null) {
                RelativeLayout borderLayout = (RelativeLayout) wallpaperView
                        .findViewById(R.id.thumbnail_border_layout);

                if (position >= rowCount - 1) {
                    params = new RelativeLayout.LayoutParams(this.columnWidth,
                            rowHeight + spacing);
                }
                params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                // The left cell is padded on its right side and the right cell on its left, so the
                // gap between them is 2*padding. Bottom padding is 2*padding between rows and
                // spacing under the last row.
                if (i % 2 == 0) {
                    if (position >= rowCount - 1) {
                        borderLayout.setPadding(0, 0, padding, spacing);
                    } else {
                        borderLayout
                                .setPadding(0, 0, padding, padding * 2);
                    }
                } else {
                    if (position >= rowCount - 1) {
                        borderLayout.setPadding(padding, 0, 0, spacing);
                    } else {
                        borderLayout
                                .setPadding(padding, 0, 0, padding * 2);
                    }
                }

                borderLayout.setLayoutParams(params);
                wallpaper = new ThumbnailHolder(activity);
                wallpaper.image = (ImageView) wallpaperView
                        .findViewById(R.id.grid_item_image);
                rowHolders.add(wallpaper);
            }
            layout.addView(wallpaperView);
        }
        return rowHolders;
    }
    
    /**
     * Only the memory cache is consulted. When the key or the loader is missing, or the bitmap is
     * absent or recycled, the default category icon is shown and the cell stays unclickable.
     */
    private void loadImage(ImageView iCon, String str) {
        String key = null;
        key = ThemeIconLoader.toCacheKey(str);
        if (key == null || SogouWallpaperPreviewActivity.getImageLoader(activity) == null) {
            iCon.setImageDrawable(this.activity.getResources().getDrawable(
                    R.drawable.wp_category_default_iCon));
            return;
        }
        Bitmap bm = SogouWallpaperPreviewActivity.getImageLoader(activity).getMemoryBitmap(key);
        if (bm == null || bm.isRecycled()) {
            iCon.setImageDrawable(this.activity.getResources().getDrawable(
                    R.drawable.wp_category_default_iCon));
        } else {
            iCon.setImageDrawable(new BitmapDrawable(this.activity.getApplicationContext()
                    .getResources(), bm));
            iCon.setClickable(true);
        }
    }
}
