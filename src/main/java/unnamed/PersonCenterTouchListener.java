/*
 * Restyles the person center login button on each touch event it receives, using the same rule as
 * PersonCenterClickListener. It picks filterThemed or filterDefault for the background according
 * to the custom theme flag, then filters the text colour. It returns false, so the view goes on to
 * its own touch handling and click listener.
 */
package unnamed;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.platform.PlatformPersonCenterEntranceView;

/**
 * Touch listener for the person center entrance button.
 */
public class PersonCenterTouchListener implements View.OnTouchListener {
    final PlatformPersonCenterEntranceView view;

    public PersonCenterTouchListener(PlatformPersonCenterEntranceView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (UserThemeManager.getInstance().isCustomTheme()) {
            // Both branches set the same filtered drawable. Only API level 16 uses setBackground.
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
        // The text colour is filtered on each event, not only on the first touch.
        PlatformPersonCenterEntranceView.getLoginButton(view).setTextColor(
                DrawableUtils.filterTextColor(PlatformPersonCenterEntranceView.getLoginButton(view).getCurrentTextColor()));
        // Returning false leaves the event unconsumed, so the tap still reaches the click
        // listener.
        return false;
    }
}
