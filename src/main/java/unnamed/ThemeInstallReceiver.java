/*
 * Handles "LOCAL_UI" broadcasts for the theme screen and ignores any other action or a null
 * action. A wallpaper-theme broadcast stores the theme path and queues a local refresh. Any other
 * "LOCAL_UI" broadcast is an install result. It goes to onInstallResult and then to the UI handler
 * as a message carrying index in arg1 and result_detail in arg2.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;

import com.sohu.inputmethod.account.MyCenterThemeActivity;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

/**
 * <li>功能描述：接收安装主题等事件的接收器
 * <li>详细实现：在安装完成后进行主题刷新等操作
 */
public class ThemeInstallReceiver extends BroadcastReceiver {
  final MyCenterThemeActivity activity;
  public ThemeInstallReceiver(MyCenterThemeActivity activity){
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (intent.getAction() != null
      && intent.getAction().equals("LOCAL_UI")) {
      if (intent.getBooleanExtra(
        "com.sohu.inputmethod.sogou.zui.wallpaper.theme", false)) {
        activity.pendingThemeName = intent
          .getStringExtra("theme_path");
        if (activity.pendingThemeName != null) {
          MyCenterThemeActivity.logMessage(activity, "mBC    mCurrentInstallThemePath = "
            + activity.pendingThemeName);
          MyCenterThemeActivity.setDismissPending(activity, true);
          MyCenterThemeActivity.setRefreshLocal(activity, true);
          // Removing before sending collapses repeated broadcasts into one queued what=4 refresh.
          MyCenterThemeActivity.getUiHandler(activity).removeMessages(
            4);
          MyCenterThemeActivity.getUiHandler(activity).sendEmptyMessage(
            4);
        }
        return;
      } else {
        activity.onInstallResult(intent);
        boolean result = intent.getBooleanExtra(
          "result", false);
        // When the index extra is missing it defaults to -1, which is the case that also closes
        // the no-network dialog.
        int index = intent.getIntExtra(
          "index", -1);
        int result_detail = intent.getIntExtra(
          "result_detail", -1);
        Message msg = Message.obtain();
        msg.arg1 = index;
        msg.arg2 = result_detail;
        if (result) {
          if (index == -1 && MyCenterThemeActivity.getNoNetworkDialog(activity) != null) {
            MyCenterThemeActivity.getNoNetworkDialog(activity).setMessage(
              activity.getString(R.string.system_load_error));
            MyCenterThemeActivity.getNoNetworkDialog(activity).dismiss();
          }
          if (Environment.LARGE_SCREEN_MODE_ENABLE){
            msg.what = 18;
          }else {
            // Large-screen mode is already off in this branch, so only orientation decides.
            // Portrait sets what to 18. Landscape closes the popups instead and leaves what at the
            // 0 that Message.obtain gives.
            if (!Environment.LARGE_SCREEN_MODE_ENABLE
              && MyCenterThemeActivity.getAppContext(activity).getResources()
              .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
              msg.what = 18;
            }else {
              MyCenterThemeActivity.dismissFunctionPopup(activity);
              activity.dismissOverlay();
            }

          }
        } else {
          msg.what = 22;
        }
        // The message is sent in every install-result case, including landscape where what is
        // still 0.
        MyCenterThemeActivity.getUiHandler(activity).sendMessage(msg);
      }
    }
  }
}
