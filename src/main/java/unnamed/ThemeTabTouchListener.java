package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.settings.ThemeManagerTab;

/** The theme tab's overlay: a touch closes the preview window and the overlay. */
public class ThemeTabTouchListener implements View.OnTouchListener {
    private final ThemeManagerTab tab;

    public ThemeTabTouchListener(ThemeManagerTab tab) {
        this.tab = tab;
    }

    @Override
    public boolean onTouch(View v, MotionEvent me) {
        tab.dismissFloatFunctionWindow();
        tab.dismissFloatOverlayWindow();
        return true;
    }
}
