/*
 * Turns the back key on a dialog into an online refresh plus dismissal of the activity's error
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sohu.inputmethod.account.MyCenterThemeActivity;

/**
 * <li>功能描述：在系统中弹框dialog按下物理键时的监听器
 * <li>详细实现：当触发返回键时，请求刷新后dismiss掉当前的dialog
 */
public class ThemeDialogKeyListener implements DialogInterface.OnKeyListener {
  final MyCenterThemeActivity activity;
  public ThemeDialogKeyListener(MyCenterThemeActivity activity){
    this.activity = activity;
  }

  @Override
  public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event ){
    boolean result = false;
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      activity.requestOnlineRefresh();
      // Dismisses the dialog returned by getErrorDialog, not the dialog argument.
      MyCenterThemeActivity.getErrorDialog(activity).dismiss();
      // Returning true consumes the back key, while other keys return false and keep their default
      // handling.
      result = true;
    }
    return result;
  }
}
