/*
 * When external media is ejected or mounted, it marks the local and online theme lists stale and
 * schedules one what=4 refresh on the UI handler. Other actions are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sohu.inputmethod.account.MyCenterThemeActivity;

/**
 * <li>功能描述：处理系统media有关事件的接收器
 * <li>详细实现：重刷对应列表
 */
public class ThemeMediaReceiver extends BroadcastReceiver {
  final MyCenterThemeActivity activity;
  public ThemeMediaReceiver(MyCenterThemeActivity activity){
    this.activity = activity;
  }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
          MyCenterThemeActivity.setRefreshLocal(activity, true);
          MyCenterThemeActivity.setRefreshOnline(activity, true);
          MyCenterThemeActivity.getUiHandler(activity).removeMessages(4);
          // Removing pending messages first restarts the 2000 ms delay. An eject at 0 ms followed
          // by a mount at 500 ms yields a single refresh near 2500 ms.
          MyCenterThemeActivity.getUiHandler(activity).sendEmptyMessageDelayed(4, 2000);
        } else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
          MyCenterThemeActivity.setRefreshLocal(activity, true);
          MyCenterThemeActivity.setRefreshOnline(activity, true);
          MyCenterThemeActivity.getUiHandler(activity).removeMessages(4);
          MyCenterThemeActivity.getUiHandler(activity).sendEmptyMessageDelayed(4, 2000);
        }
    }
}
