/*
 * Runnable that cancels the theme screen's current internet request.
 */
package unnamed;

import com.sohu.inputmethod.account.MyCenterThemeActivity;

public class ThemeRefreshTask implements Runnable {
  /**
   * No constructor sets this field, so it must be assigned before run is called.
   */
  MyCenterThemeActivity activity;

  @Override
  public void run() {
    MyCenterThemeActivity.getInternetConnection(activity).cancelRequest();
  }
}
