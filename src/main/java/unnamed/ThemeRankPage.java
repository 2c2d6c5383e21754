package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.sohu.inputmethod.settings.ThemeManagerTab;

/** Rank page of the theme tab; it lists the themes as the first page does and has no detail panel. */
public class ThemeRankPage extends ThemeListPage {
    public ThemeRankPage(Activity activity, ThemeManagerTab tab, Handler handler) {
        super(activity, tab, handler);
    }

    public boolean isDetailShowing() {
        return false;
    }

    /** The list is read from local files at once, so there is no load to stop. */
    public void stopLoading() {
    }
}
