/*
 * When the popup is dismissed, it first hides the input method's keyboard if it is showing, then
 * has the activity dismiss its input popup.
 */
package unnamed;

import android.widget.PopupWindow;

import com.sohu.inputmethod.account.MyCenterThemeActivity;
import com.sohu.inputmethod.sogou.zui.SogouIME;

public class ThemeDismissListener implements PopupWindow.OnDismissListener {
  final MyCenterThemeActivity activity;
  public ThemeDismissListener(MyCenterThemeActivity activity){
    this.activity = activity;
  }
  @Override
  public void onDismiss() {
    // Skips the hide call when no input method instance exists or its input view is not shown.
    if (SogouIME.instance != null && SogouIME.instance.isInputViewShown()) {
      SogouIME.instance.requestHideSelf(0);
    }
    activity.dismissInputPopup();
  }
}
