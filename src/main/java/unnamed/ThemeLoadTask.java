/*
 * Runnable that passes the theme screen's launch intent to handleIncomingFile, so the incoming
 * file is handled whenever the task runs.
 */
package unnamed;

import com.sohu.inputmethod.account.MyCenterThemeActivity;

public class ThemeLoadTask implements Runnable {
  final MyCenterThemeActivity activity;
  public ThemeLoadTask(MyCenterThemeActivity activity){
    this.activity = activity;
  }
  @Override
  public void run() {
    MyCenterThemeActivity.handleIncomingFile(activity, MyCenterThemeActivity.getLaunchIntent(activity));
  }
}
