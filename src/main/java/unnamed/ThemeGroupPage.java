package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.sohu.inputmethod.settings.ThemeManagerTab;

/** Group page of the theme tab; it lists the themes as the first page does. */
public class ThemeGroupPage extends ThemeListPage {
    public ThemeGroupPage(Activity activity, ThemeManagerTab tab, Handler handler) {
        super(activity, tab, handler);
    }
}
