/*
 * Dialog click listener that asks the theme screen for an online refresh. It ignores both dialog
 * and which, so any button it is attached to does the same thing.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.account.MyCenterThemeActivity;

public class ThemeDialogConfirmListener implements DialogInterface.OnClickListener {
  final MyCenterThemeActivity activity;
  public ThemeDialogConfirmListener(MyCenterThemeActivity activity){
    this.activity = activity;
  }
  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.requestOnlineRefresh();
  }
}
