package sogou.mobile.explorer.hotwords.fixednotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BrowserLauncher;
import unnamed.CustomNotificationHelper;
import unnamed.FixedNotificationManager;
import unnamed.HotwordsEntranceController;
import unnamed.HotwordsUtils;

/**
 * Taps on the fixed notification: the hotword opens its search page in the hotwords web view,
 * the left icon shows the next hotword, the logo opens the full browser (its home page in the web
 * view when there is none), the settings icon opens the notification's settings.
 */
public class HotwordsFixedNotificationReceiver extends BroadcastReceiver {

    private static final String PREFIX = "sogou.mobile.explorer.hotwords.action.fixed.notification.";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || !action.startsWith(PREFIX)) {
            return;
        }
        CustomNotificationHelper.collapseStatusBar(context);
        FixedNotificationManager manager = FixedNotificationManager.getInstance();
        if ((PREFIX + "search.click").equals(action)) {
            String keyword = intent.getStringExtra(PREFIX + "search.params.keyword");
            HotwordsEntranceController.openHotwordsView(context, intent.getStringExtra(PREFIX + "search.params.url"),
                    null, Intent.FLAG_ACTIVITY_NEW_TASK, true, false, "");
            manager.reportSearchKeyword(context, keyword, "TopNotiBarSearchClick");
        } else if ((PREFIX + "refresh.click").equals(action)) {
            manager.refreshHotwordSearch();
            manager.reportNotiBarEvent(context, "TopNotiBarRefreshClick");
        } else if ((PREFIX + "logo.click").equals(action)) {
            String home = HotwordsUtils.getUuidUrl(context);
            if (!BrowserLauncher.openInSogouBrowser(context, home, 0)) {
                HotwordsEntranceController.openHotwordsView(context, home, null, Intent.FLAG_ACTIVITY_NEW_TASK,
                        true, false, "");
            }
            manager.reportNotiBarEvent(context, "TopNotiBarLogoClick");
        } else if ((PREFIX + "setting.click").equals(action)) {
            Intent settings = new Intent(context, HotwordsFixedNotificationSettingActivity.class);
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settings);
            manager.reportNotiBarEvent(context, "TopNotiBarSettingClick");
        }
    }
}
