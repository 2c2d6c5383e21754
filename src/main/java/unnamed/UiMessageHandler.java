/*
 * Runs on the looper of the thread that created it, and reads or changes the download screen's
 * state through PlatformAppDownloadActivity's static accessors. A list load (101) runs loadAppList
 * on a new thread. The activity's loading flag guards it, and 102 and 105 clear that flag again.
 * Starting a download (104) sets the app to status 2 and starts a watch thread that posts 103
 * every half second; 103 redraws each app in status 1 or 2 and stops the watch once none is left.
 * The first of the root messages 111–113 decides rootAvailable, and 104 reads it for apps that
 * need root.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.platform.PlatformAppDownloadActivity;
import com.sohu.inputmethod.platform.PlatformAppInfo;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import java.io.File;
import java.util.List;

/**
 * Changes the platform app list screen on the main thread, by message code: 101 parse the fetched
 * list, 102 show page arg1, 103 redraw download progress, 104 download the selected app, 105 fetch
 * the list again, 106 reload the apps' states, 107 install the downloaded file of address obj,
 * 108 download of obj failed, 109 app obj installed, 110 open app obj, and 111 (timed out), 112
 * (root) and 113 (no root) end the root check, after which the list is fetched.
 */
public class UiMessageHandler extends Handler {
    private final PlatformAppDownloadActivity activity;
    /**
     * Set by whichever of 111–113 arrives first, so later ones only tidy up and never change
     * rootAvailable.
     */
    private boolean rootChecked;
    /**
     * Stays false unless a 112 is the first root answer, so 104 refuses apps that need root while
     * the check is still running or after it failed.
     */
    private boolean rootAvailable;

    public UiMessageHandler(PlatformAppDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        List<PlatformAppInfo> apps = PlatformAppDownloadActivity.getAppInfos(activity);
        switch (msg.what) {
        case 101:
            // The flag keeps a second 101 from starting another loader while one runs; only 102 or
            // 105 clear it.
            if (!PlatformAppDownloadActivity.isLoading(activity)) {
                PlatformAppDownloadActivity.setLoading(activity, true);
                new Thread() {
                    public void run() {
                        PlatformAppDownloadActivity.loadAppList(activity);
                    }
                }.start();
            }
            break;

        case 102:
            PlatformAppDownloadActivity.setLoading(activity, false);
            PlatformAppDownloadActivity.showPage(activity, msg.arg1);
            break;

        case 103: {
            boolean active = false;
            if (apps != null) {
                for (PlatformAppInfo app : apps) {
                    // Every app in status 1 or 2 has its progress redrawn, not just the first one
                    // found.
                    if (app.appStatus == 1 || app.appStatus == 2) {
                        active = true;
                        PlatformAppDownloadActivity.showDownloading(activity, app.appDownloadUrl);
                    }
                }
            }
            Thread watch = PlatformAppDownloadActivity.getWatchThread(activity);
            // With no app downloading, or no list at all, the watch thread is interrupted and
            // forgotten, so the 500 ms posts stop and a later 104 can start a new one.
            if (!active && watch != null) {
                watch.interrupt();
                PlatformAppDownloadActivity.setWatchThread(activity, null);
            }
            break;
        }

        case 104: {
            PlatformAppInfo app = PlatformAppDownloadActivity.getSelectedApp(activity);
            if (app == null) {
                break;
            }
            if (!Environment.isCanUseSdCard()) {
                PlatformAppDownloadActivity.getSdcardDialog(activity).show();
                break;
            }
            // needRoot 1 while rootAvailable is false, for example before any 112 has arrived,
            // shows the info dialog titled with the app name and downloads nothing.
            if (app.needRoot == 1 && !rootAvailable) {
                PlatformAppDownloadActivity.getInfoDialog(activity).setTitle(app.appName);
                PlatformAppDownloadActivity.getInfoDialog(activity).setMessage(activity.getString(R.string.platform_app_need_root, app.appName));
                PlatformAppDownloadActivity.getInfoDialog(activity).show();
                break;
            }
            // Status 2 is set before the adapter refresh so the row shows as downloading at once,
            // and the watch started next keeps redrawing it while it stays 1 or 2.
            app.appStatus = 2;
            PlatformAppDownloadActivity.getDownloadManager(activity).startDownload(activity, app);
            PlatformAppDownloadActivity.getAppListAdapter(activity).notifyDataSetChanged();
            startWatch();
            break;
        }

        case 105:
            PlatformAppDownloadActivity.getContentLayout(activity).removeAllViews();
            PlatformAppDownloadActivity.getContentLayout(activity).addView(PlatformAppDownloadActivity.getDownloadingPage(activity));
            PlatformAppDownloadActivity.setLoading(activity, false);
            PlatformAppDownloadActivity.requestAd(activity);
            break;

        case 106:
            if (apps != null) {
                PlatformAppDownloadActivity.loadAppStatus(activity);
                PlatformAppDownloadActivity.getAppListAdapter(activity).notifyDataSetChanged();
            }
            break;

        case 107: {
            PlatformAppInfo app = findApp(apps, (String) msg.obj);
            if (app == null) {
                break;
            }
            // The file is looked up in the download folder under a name built from package name,
            // version code and suffix; if it is not a file, the status is kept and only the list
            // redraws.
            File file = new File(AppConfig.appDownloadDir,
                    FileNameHelper.getFileName(app.packageName, app.versionCode, app.fileSuffix));
            if (file.isFile()) {
                // 4 until the app comes back from the installer: then 106 finds it installed.
                app.appStatus = 4;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
            PlatformAppDownloadActivity.getAppListAdapter(activity).notifyDataSetChanged();
            break;
        }

        case 108: {
            PlatformAppInfo app = findApp(apps, (String) msg.obj);
            if (app != null) {
                app.appStatus = 0;
                PlatformAppDownloadActivity.showToast(activity, activity.getString(R.string.platform_app_download_failed, app.appName));
            }
            break;
        }

        case 109:
            PlatformAppDownloadActivity.showToast(activity, activity.getString(R.string.platform_app_installed, (String) msg.obj));
            break;

        case 110: {
            PlatformAppInfo app = (PlatformAppInfo) msg.obj;
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(app.packageName);
            if (intent != null) {
                activity.startActivity(intent);
            }
            break;
        }

        case 111:
        case 112:
        case 113:
            // All three codes are dropped from the queue, so whichever answer or timeout comes
            // first ends the check and any still pending are discarded.
            removeMessages(111);
            removeMessages(112);
            removeMessages(113);
            Process process = PlatformAppDownloadActivity.getRootProcess(activity);
            if (process != null) {
                process.destroy();
                PlatformAppDownloadActivity.setRootProcess(activity, null);
            }
            if (!rootChecked) {
                rootChecked = true;
                // Only 112 counts as root; a timeout (111) or 113 both leave root unavailable.
                rootAvailable = msg.what == 112;
                PlatformAppDownloadActivity.requestAd(activity);
            }
            break;

        default:
            break;
        }
    }

    /**
     * Linear search by exact download address; a null list or null address gives null, and with
     * duplicate addresses the first app wins.
     */
    private static PlatformAppInfo findApp(List<PlatformAppInfo> apps, String url) {
        if (apps != null && url != null) {
            for (PlatformAppInfo app : apps) {
                if (url.equals(app.appDownloadUrl)) {
                    return app;
                }
            }
        }
        return null;
    }

    /** Redraws the download progress twice a second while a download runs. */
    private void startWatch() {
        if (PlatformAppDownloadActivity.getWatchThread(activity) != null) {
            return;
        }
        Thread watch = new Thread() {
            public void run() {
                try {
                    // An interrupt during sleep ends the loop through the exception, and one
                    // between sleeps ends it through this check.
                    while (!isInterrupted()) {
                        Thread.sleep(500);
                        // Posted to this handler, so the 103 redraw runs on the handler's thread,
                        // not on the watch thread.
                        sendEmptyMessage(103);
                    }
                } catch (InterruptedException e) {
                    // stopped by the screen
                }
            }
        };
        PlatformAppDownloadActivity.setWatchThread(activity, watch);
        watch.start();
    }
}
