/*
 * Handles the download button on the wallpaper preview screen. If the external wallpaper app is
 * already installed, it counts the event, shows a tip and launches that app's wallpaper action,
 * then closes the preview with result 5. Otherwise it branches on the status in the activity's
 * download info: start, restart, install or pause, each through the static UpgradeDownloader
 * calls. After each start it registers the activity as the download listener, so the activity must
 * implement DownloadListener4 or the cast throws ClassCastException.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.wallpaper.SogouWallpaperPreviewActivity;

import java.io.File;

public class DownloadButtonListener implements View.OnClickListener {
    
    final SogouWallpaperPreviewActivity activity;
    
    public DownloadButtonListener(SogouWallpaperPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Environment.isInstalled(activity.getApplicationContext(), "com.evrovan.wallpaper", 18)) {
            StatisticsData.getInstance(activity.getApplicationContext()).oT ++;
            activity.getStatusText(activity).setText(R.string.wallpaper_apk_installed_tips);
            Intent i = new Intent("com.evrovan.wallpaper.action.WALLPAPER");
            i.putExtra("third_party", true);
            // If starting the activity fails, the exception is logged and the screen stays
            // open.
            try {
                activity.startActivity(i);
                activity.setResult(5);
                activity.finish();
            } catch (Exception e) {
                Log.e("DownloadButtonListener", "Unable to start wallpaper activity", e);
                
            }
        } else {
            // No saved info means a first download, and status 1 is what the download thread saves
            // on pause. Both cases start the downloader, but only the first one increments the
            // statistics counter.
            if (activity.getDownloadInfo(activity) == null
                    || activity.getDownloadInfo(activity).status == 1) {
                if (activity.getDownloadInfo(activity) == null) {
                    StatisticsData.getInstance(activity.getApplicationContext()).oR ++;
                }
                activity.getStatusText(activity).setText(activity.getString(R.string.apk_connecting));
                activity.getProgressBar(activity).setVisibility(View.VISIBLE);
                // init is called only on this path; the restart paths below call startDownload
                // without it.
                UpgradeDownloader.init(activity.getApplicationContext());
                UpgradeDownloader.startDownload(activity.getApplicationContext());
                UpgradeDownloader.registerListener((DownloadListener4) activity);
            } else if (activity.getDownloadInfo(activity).status == 3
                    || activity.getDownloadInfo(activity).status == 4) {
                // Statuses 3 and 4 clear the stored setting and reset every info field before a
                // fresh download starts. The thread saves status 3 on cancel.
                SettingManager.getInstance(activity.getApplicationContext()).removeTextBF();
                activity.getDownloadInfo(activity).reset();
                activity.getStatusText(activity).setText(activity.getString(R.string.apk_connecting));
                activity.getProgressBar(activity).setVisibility(View.VISIBLE);
                UpgradeDownloader.startDownload(activity.getApplicationContext());
                UpgradeDownloader.registerListener((DownloadListener4) activity);
            } else if (activity.getDownloadInfo(activity).status == 2) {
                // The thread saves status 2 on completion. The APK is installed only if it is
                // still at the download path; otherwise the download is reset and started again,
                // as for statuses 3 and 4.
                File file = new File(Environment.FILE_DOWNLOAD_PATH + Environment.SOGOU_WALLPAPER_APK_NAME);
                if (file.exists()) {
                    activity.installWallpaper(activity);
                } else {
                    SettingManager.getInstance(activity.getApplicationContext()).removeTextBF();
                    activity.getDownloadInfo(activity).reset();
                    activity.getStatusText(activity).setText(activity.getString(R.string.apk_connecting));
                    activity.getProgressBar(activity).setVisibility(View.VISIBLE);
                    UpgradeDownloader.startDownload(activity.getApplicationContext());
                    UpgradeDownloader.registerListener((DownloadListener4) activity);
                }
            } else if (activity.getDownloadInfo(activity).status == 0) {
                // The thread saves status 0 while bytes are being read, so a click during a
                // download pauses it; the progress bar is left visible.
                UpgradeDownloader.pauseDownload();
                activity.getProgressBar(activity).setVisibility(View.VISIBLE);
            }
        }
    }
}
