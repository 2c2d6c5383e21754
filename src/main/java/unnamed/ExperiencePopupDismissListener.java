package unnamed;

import android.widget.PopupWindow;

import com.sohu.inputmethod.settings.ThemeManagerTab;

/** When the theme tab's experience popup closes, the overlay shown with it goes too. */
public class ExperiencePopupDismissListener implements PopupWindow.OnDismissListener {
    final ThemeManagerTab tab;

    public ExperiencePopupDismissListener(ThemeManagerTab tab) {
        this.tab = tab;
    }

    @Override
    public void onDismiss() {
        tab.dismissFloatOverlayWindow();
    }
}
