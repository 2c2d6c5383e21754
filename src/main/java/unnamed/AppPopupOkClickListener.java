/*
 * Handles the popup's OK button. It first stores a fresh ConfigItem on the activity, filled from
 * the app id, URL and channel name. It then works out whether this is a one-time immediate launch
 * and records the click. Last, it opens an APK that is already available, asks for storage
 * permission, or marks the popup as shown and closes it.
 */
package unnamed;

import android.view.View;

import sogou.mobile.explorer.hotwords.apppopup.AppPopupActivity;
import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

public class AppPopupOkClickListener implements View.OnClickListener {
    final AppPopupActivity activity;
    final String channelName;
    final boolean exclusive;
    final String url;

    public AppPopupOkClickListener(AppPopupActivity activity, String url, String channelName, boolean exclusive) {
        this.activity = activity;
        this.url = url;
        this.channelName = channelName;
        this.exclusive = exclusive;
    }

    @Override
    public void onClick(View view) {
        Logger2.log("notify packageName", "ok on click");
        // A new ConfigItem replaces any earlier one, so fields from a previous tap do not carry
        // over.
        AppPopupActivity.setConfigItem(this.activity, new ConfigItem());
        AppPopupActivity.getConfigItem(this.activity).id = AppPopupActivity.getAppId(this.activity);
        AppPopupActivity.getConfigItem(this.activity).setRandomUrl(this.url);
        AppPopupActivity.getConfigItem(this.activity).channel_name = this.channelName;
        // Immediate launch applies only when the listener was built with exclusive set to true and
        // the store holds a flag for this app id; clearing the flag at once means later taps take
        // the normal path.
        boolean isImmediateLaunch = this.exclusive && ImmediateLaunchStore.isImmediateLaunch(AppPopupActivity.getActivityContext(this.activity), AppPopupActivity.getAppId(this.activity));
        if (isImmediateLaunch) {
            ImmediateLaunchStore.clearImmediateLaunch(AppPopupActivity.getActivityContext(this.activity), AppPopupActivity.getAppId(this.activity));
        }
        // Readiness is checked once, and that one result drives both the click record and the
        // branch below.
        boolean isApkReady = ApkFileChecker.isApkReady(this.activity, this.url);
        AppLastTimeHelper.getInstance().recordButtonClick(AppPopupActivity.getActivityContext(this.activity), AppPopupActivity.getAppId(this.activity), AppPopupActivity.getPopupSource(this.activity), isApkReady, "PingbackAppPopupButtonOk");
        if (isApkReady) {
            if (isImmediateLaunch) {
                // In the immediate-launch case the APK is opened through the delayed call rather
                // than straight away; the popup is closed in both cases.
                HotwordsDownloadManager.getInstance().delayOpenApkFile(AppPopupActivity.getActivityContext(this.activity), this.url, this.channelName);
            } else {
                HotwordsDownloadManager.getInstance().openApkFile(AppPopupActivity.getActivityContext(this.activity), this.url, this.channelName);
            }
            AppPopupActivity.dismissPopup(this.activity);
        } else if (AppUtils2.checkPermission(this.activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            // The APK is not available yet; storage access is requested first
            this.activity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 5002);
        } else {
            // This branch runs when the permission check returned 0, so the popup is marked as
            // shown and closed; only the permission-request branch, with request code 5002, leaves
            // the popup open.
            AppPopupActivity.markShown(this.activity);
            AppPopupActivity.dismissPopup(this.activity);
        }
    }
}
