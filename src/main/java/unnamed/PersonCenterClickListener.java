/*
 * Handles a tap on the person center entrance. It plays a key sound, restyles the login button,
 * and then navigates. The button's background is replaced with a filtered copy: filterThemed when
 * a custom theme is active, otherwise filterDefault. Its text colour is then passed through
 * filterTextColor. PersonCenterTouchListener applies the same restyle on each touch event.
 * navigateToTarget runs last, after the button is restyled.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import com.sohu.inputmethod.platform.PlatformPersonCenterEntranceView;
import com.sohu.inputmethod.sogou.zui.SogouIME;

/**
 * Click listener for the person center entrance button.
 */
public class PersonCenterClickListener implements View.OnClickListener {
    final PlatformPersonCenterEntranceView view;

    public PersonCenterClickListener(PlatformPersonCenterEntranceView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The sound is skipped when no SogouIME instance exists.
        if (SogouIME.instance != null) {
            SogouIME.instance.playKeySoundForCode(0);
        }
        if (UserThemeManager.getInstance().isCustomTheme()) {
            // Both branches set the same filtered drawable. Only API level 16 uses setBackground;
            // every other level uses setBackgroundDrawable.
            if (Build.VERSION.SDK_INT != 16) {
                PlatformPersonCenterEntranceView.getLoginButton(view).setBackgroundDrawable(
                        DrawableUtils.filterThemed(PlatformPersonCenterEntranceView.getLoginButton(view).getBackground()));
            } else {
                PlatformPersonCenterEntranceView.getLoginButton(view).setBackground(
                        DrawableUtils.filterThemed(PlatformPersonCenterEntranceView.getLoginButton(view).getBackground()));
            }
        } else {
            if (Build.VERSION.SDK_INT != 16) {
                PlatformPersonCenterEntranceView.getLoginButton(view).setBackgroundDrawable(
                        DrawableUtils.filterDefault(PlatformPersonCenterEntranceView.getLoginButton(view).getBackground()));
            } else {
                PlatformPersonCenterEntranceView.getLoginButton(view).setBackground(
                        DrawableUtils.filterDefault(PlatformPersonCenterEntranceView.getLoginButton(view).getBackground()));
            }
        }
        // The text colour is filtered whatever the theme is.
        PlatformPersonCenterEntranceView.getLoginButton(view).setTextColor(
                DrawableUtils.filterTextColor(PlatformPersonCenterEntranceView.getLoginButton(view).getCurrentTextColor()));
        view.navigateToTarget();
    }
}
