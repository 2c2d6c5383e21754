/*
 * Lays out the activity's theme paths as rows of `columns` cells. Row r shows the paths at indexes
 * r*columns up to r*columns+columns-1. The path list is fetched from MyCenterThemeActivity on
 * every lookup, so counts and bindings follow its current contents. Each cell's preview and delete
 * views get the path index as their view id, which lets the three shared listeners map a tap back
 * to a theme. View type 0 is a row of cells and type 1 is the optional footer after the last row.
 * Locking makes the count zero.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.theme.ThemeItemInfo;
import com.sohu.inputmethod.account.MyCenterThemeActivity;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.wallpaper.WallpaperThemeManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of theme cells for a list of the installed-theme screen: the local themes, or (kind 5)
 * the wallpaper themes. A tap applies the theme (the Wallpapers cell opens the wallpaper theme
 * maker), a long tap starts editing, and in editing the cross deletes it. While loading, a last
 * row says so.
 */
public class ThemeListAdapter extends BaseAdapter {

    /** Kind of the wallpaper theme list. */
    private static final int WALLPAPER_LIST = 5;

    private final Context context;
    private final MyCenterThemeActivity activity;
    /**
     * Clamped to at least 1 in the constructor, so the row arithmetic never divides by zero.
     */
    private final int columns;
    private final boolean wallpaper;
    private boolean locked;
    private boolean loading;
    private boolean footerVisible;

    /**
     * v.getId() is the path index that bindCell stored on the preview view, not a resource id.
     */
    public final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ThemeItemInfo info = infoAt(v.getId());
            if (info != null && Environment.WALLPAPER_ENTRANCE_PATH.equals(info.path)) {
                // the Wallpapers cell opens the picture-to-theme maker, whose theme comes back here
                activity.startActivity(new Intent(activity, WallpaperThemeManager.class).putExtra("fromMyCenter", true));
            } else if (info != null) activity.startTheme(info);
        }
    };

    public final View.OnLongClickListener itemLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Only enters edit mode; a long tap while already editing changes nothing. Returning
            // true consumes the long tap, so no click follows it.
            if (!MyCenterThemeActivity.isEditMode(activity)) MyCenterThemeActivity.toggleEditMode(activity);
            return true;
        }
    };

    public final View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The id is the path index set in bindCell. The path is made the selected one first
            // because deleteSelectedTheme acts on the selection.
            String path = pathAt(v.getId());
            if (path != null) {
                MyCenterThemeActivity.setSelectedThemePath(activity, path);
                MyCenterThemeActivity.deleteSelectedTheme(activity);
            }
        }
    };

    public ThemeListAdapter(Context context, MyCenterThemeActivity activity, int columns, int kind) {
        this.context = context;
        this.activity = activity;
        this.columns = Math.max(1, columns);
        // Any kind other than 5 shows the local theme list.
        this.wallpaper = kind == WALLPAPER_LIST;
    }

    /** While locked the list shows nothing, so it never reads a list being changed. */
    public void setLocked(boolean locked) {
        // No notifyDataSetChanged here, so the list shows the new state only at its next refresh.
        this.locked = locked;
    }

    public void setLoadingState(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    public void setFooterVisible(boolean visible) {
        footerVisible = visible;
        notifyDataSetChanged();
    }

    public void release() {
        // Only locks: getCount returns 0 from now on, footer included.
        locked = true;
    }

    private ArrayList<String> paths() {
        return wallpaper ? MyCenterThemeActivity.getOnlineThemeList(activity)
                : MyCenterThemeActivity.getLocalThemeList(activity);
    }

    private String pathAt(int index) {
        ArrayList<String> paths = paths();
        // A null list or an out-of-range index gives null, which bindCell turns into a hidden
        // cell.
        return paths != null && index >= 0 && index < paths.size() ? paths.get(index) : null;
    }

    private ThemeItemInfo infoAt(int index) {
        String path = pathAt(index);
        return path == null ? null : MyCenterThemeActivity.findThemeInfo(activity, path);
    }

    private int rows() {
        ArrayList<String> paths = paths();
        // Ceiling division. For example, 7 paths in 3 columns give (7+2)/3 = 3 rows, and the last
        // row shows one cell with two hidden.
        return locked || paths == null ? 0 : (paths.size() + columns - 1) / columns;
    }

    @Override
    public int getCount() {
        // For example, 3 rows while loading give 4, and position 3 is the footer.
        return rows() + (!locked && (footerVisible || loading) ? 1 : 0);
    }

    @Override
    public Object getItem(int position) {
        // The item of a row is the path of its first cell.
        return pathAt(position * columns);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView recycle footers and rows separately, so a footer TextView is
        // never handed to a row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < rows() ? 0 : 1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            // The footer is blank when it is only footerVisible, and it reads "Loading" while
            // loading.
            TextView footer = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            footer.setGravity(Gravity.CENTER);
            footer.setText(loading ? "Loading" : "");
            return footer;
        }
        LinearLayout row;
        ArrayList<ThemeItemHolder> holders;
        // A recycled row carries its holder list in its tag. Since columns is fixed per adapter,
        // that list always has columns entries.
        if (convertView instanceof LinearLayout && convertView.getTag() != null) {
            row = (LinearLayout) convertView;
            holders = (ArrayList<ThemeItemHolder>) row.getTag();
        } else {
            row = new LinearLayout(context);
            holders = new ArrayList<ThemeItemHolder>();
            for (int i = 0; i < columns; i++) {
                ThemeItemHolder h = createCell(row);
                holders.add(h);
            }
            row.setTag(holders);
        }
        // Each cell is bound with its absolute path index, not its column.
        for (int i = 0; i < columns; i++) bindCell(holders.get(i), position, position * columns + i);
        return row;
    }

    private ThemeItemHolder createCell(LinearLayout row) {
        ThemeItemHolder h = new ThemeItemHolder();
        FrameLayout cell = new FrameLayout(context);
        h.previewView = new ImageView(context);
        // Sizes here and in the 24x24 marks are in pixels.
        h.previewView.setMinimumHeight(160);
        h.titleView = new TextView(context);
        h.titleView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        h.selectedMark = new ImageView(context);
        h.selectedMark.setBackgroundColor(0x803080F0);
        ImageView delete = new ImageView(context);
        delete.setBackgroundColor(Color.RED);
        h.deleteButton = delete;
        // -1 is MATCH_PARENT. The preview and title fill the cell, with the title drawn at the
        // bottom through its gravity. The selected mark sits in the bottom-end corner and the
        // delete cross in the top-end corner.
        cell.addView(h.previewView, new FrameLayout.LayoutParams(-1, -1));
        cell.addView(h.titleView, new FrameLayout.LayoutParams(-1, -1));
        cell.addView(h.selectedMark, new FrameLayout.LayoutParams(24, 24, Gravity.BOTTOM | Gravity.END));
        cell.addView(delete, new FrameLayout.LayoutParams(24, 24, Gravity.TOP | Gravity.END));
        h.itemContainer = cell;
        // Width 0 with weight 1 gives every cell an equal share of the row, and -2 (WRAP_CONTENT)
        // sets the height.
        row.addView(cell, new LinearLayout.LayoutParams(0, -2, 1));
        return h;
    }

    private void bindCell(ThemeItemHolder h, int row, int index) {
        String path = pathAt(index);
        if (path == null) {
            // INVISIBLE rather than GONE keeps the empty cell's space, so the last row's cells
            // stay the same width as the others.
            h.itemContainer.setVisibility(View.INVISIBLE);
            h.setThemeInfo(null);
            return;
        }
        h.itemContainer.setVisibility(View.VISIBLE);
        ThemeItemInfo info = MyCenterThemeActivity.findThemeInfo(activity, path);
        // With no stored info a placeholder is built from the file name. For example, "blue.ssf"
        // gives the name and folder name "blue", marked deletable.
        boolean fresh = info == null;
        if (fresh) {
            info = new ThemeItemInfo();
            info.path = path;
            String file = new File(path).getName();
            info.name = file.endsWith(".ssf") ? file.substring(0, file.length() - 4) : file;
            info.folderName = info.name;
            info.deletable = true;
        }
        // The mark is worked out on every bind from the stored theme name, the built-in theme by its path.
        MyCenterThemeActivity.refreshPrefTheme(activity);
        String current = MyCenterThemeActivity.getCurrentThemeName(activity);
        // The built-in theme at SYSTEM_PATH + "sogou" counts as selected when the stored name is
        // empty. Any other theme counts as selected when the name equals its folderName.
        info.selected = (Environment.SYSTEM_PATH + "sogou").equals(path) ? current.equals("")
                : current.equals(info.folderName);
        info.index = index;
        info.position = row;
        h.titleView.setText(info.name);
        h.selectedMark.setVisibility(info.selected ? View.VISIBLE : View.INVISIBLE);
        // The cross shows only in edit mode, and only for a theme that is not current, not built
        // in and deletable.
        boolean deletable = MyCenterThemeActivity.isEditMode(activity) && !info.selected && !info.builtIn
                && info.deletable;
        h.deleteButton.setVisibility(deletable ? View.VISIBLE : View.INVISIBLE);
        h.deleteButton.setId(index);
        h.deleteButton.setOnClickListener(deleteClickListener);
        h.previewView.setId(index);
        h.previewView.setOnClickListener(itemClickListener);
        h.previewView.setOnLongClickListener(itemLongClickListener);
        MyCenterThemeActivity.bindThemeItem(activity, h, info);
        // Only a placeholder needs its preview loaded here; stored infos go through bindThemeItem
        // alone.
        if (fresh) MyCenterThemeActivity.loadPreview(activity, path, h);
    }
}
