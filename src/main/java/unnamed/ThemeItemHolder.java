/*
 * Holds the views of one theme cell and the theme item bound to it. An adapter fills the view
 * fields and binds an item with setThemeInfo. An async loader such as ThemeInfoLoadTask reads
 * getThemeInfo and compares its path before writing, so a recycled cell now showing another theme
 * is left alone.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.theme.ThemeItemInfo;

/** The views of one theme cell of a theme list row, and the item bound to it. */
public class ThemeItemHolder {
    public RelativeLayout itemLayout;
    public RelativeLayout frameLayout;
    public LinearLayout contentLayout;
    public View itemContainer;
    public ImageView imageView;
    public ImageView iconView;
    public ImageView previewView;
    public ImageView thumbnail;
    public ImageView logoView;
    public ImageView checkView;
    public ImageView checkMark;
    public ImageView selectedMark;
    public ImageView badgeView;
    public ImageView newBadge;
    public ImageView lockView;
    public View deleteButton;
    public TextView titleView;

    /**
     * Null means the cell shows no theme. ThemeListAdapter.bindCell sets null for cells past the
     * end of the list, and isBound reports it.
     */
    private ThemeItemInfo themeInfo;
    private boolean loading;

    public void setThemeInfo(ThemeItemInfo info) {
        themeInfo = info;
    }

    public ThemeItemInfo getThemeInfo() {
        return themeInfo;
    }

    public boolean isBound() {
        return themeInfo != null;
    }

    /** While loading, the cell's picture is dimmed. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        // The thumbnail takes priority over imageView. With neither set, only the flag changes.
        ImageView picture = thumbnail != null ? thumbnail : imageView;
        if (picture != null) picture.setAlpha(loading ? 0.5f : 1f);
    }

    /** A highlighted cell shows pressed. */
    public void setHighlighted(boolean highlighted) {
        // itemLayout takes priority over itemContainer, which is the only one the cells built by
        // ThemeListAdapter set.
        View cell = itemLayout != null ? itemLayout : itemContainer;
        if (cell != null) cell.setPressed(highlighted);
    }
}
