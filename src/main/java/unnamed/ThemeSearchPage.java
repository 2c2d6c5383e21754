package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.sohu.inputmethod.settings.ThemeManagerTab;

/** Search page of the theme tab; it lists the themes as the first page does. */
public class ThemeSearchPage extends ThemeListPage {
    public ThemeSearchPage(Activity activity, ThemeManagerTab tab, Handler handler) {
        super(activity, tab, handler);
    }
}
