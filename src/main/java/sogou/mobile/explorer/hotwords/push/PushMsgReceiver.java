/*
 * Handles the actions of download notifications by their action string and extras. The settings
 * action opens the notification settings screen. Every other action is decided by the download
 * address and the status the intent carries: a finished package is opened at once, and any other
 * status drives the downloader of an existing download task.
 */
package sogou.mobile.explorer.hotwords.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import sogou.mobile.explorer.hotwords.CustomNotificationSettingsActivity;
import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;
import unnamed.CustomNotificationHelper;
import unnamed.DownloadStatus;
import unnamed.NewPackageDownloader;

/**
 * Taps on the download notifications: a tap asks for the status the notification carries (pause
 * or go on; a finished package opens), the settings icon opens the notification settings, and
 * swiping the notification away cancels its download.
 */
public class PushMsgReceiver extends BroadcastReceiver {

    private static final String PREFIX = "sogou.mobile.explorer.hotwords.notification.";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ((PREFIX + "setting").equals(action)) {
            // The notification shade is collapsed before the settings screen starts.
            CustomNotificationHelper.collapseStatusBar(context);
            Intent settings = new Intent(context, CustomNotificationSettingsActivity.class);
            // A receiver's context has no task of its own, so the settings activity needs a new
            // one.
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settings);
            return;
        }
        String url = intent.getStringExtra(PREFIX + "download.url");
        DownloadStatus status = DownloadStatus.fromValue(intent.getIntExtra("notifictaion.type", -2));
        // A missing status extra is read as -2 and passed to fromValue. A null result, or no
        // address, ends handling here.
        if (url == null || status == null) {
            return;
        }
        if (status == DownloadStatus.SUCCESS) {
            HotwordsDownloadManager.getInstance().openApkFile(context, url, intent.getStringExtra("download.type"));
            return;
        }
        // Statuses other than success act only on a download task that still exists for this
        // address.
        if (!HotwordsDownloadManager.getInstance().isSemobApkDownloadTaskExist(context, url)) {
            return;
        }
        NewPackageDownloader downloader = HotwordsDownloadManager.getInstance().getApkDownloaderByUrl(context, url);
        // The delete action is tested before the statuses, so a swipe takes this branch whatever
        // status the notification carries. Statuses matching none of the branches cause no action.
        if ((PREFIX + "delete").equals(action) || status == DownloadStatus.DELETE) {
            downloader.pause();
        } else if (status == DownloadStatus.PAUSE) {
            downloader.cancel();
        } else if (status == DownloadStatus.DOWNLOADING) {
            downloader.retry();
        }
    }
}
