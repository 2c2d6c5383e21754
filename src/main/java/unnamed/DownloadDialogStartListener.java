/*
 * Click listener that queues a download through the HotwordsDownloadManager singleton, using data
 * from a DownloadDialogActivity.
 */
package unnamed;

import android.view.View;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;
import sogou.mobile.explorer.hotwords.push.DownloadDialogActivity;

public class DownloadDialogStartListener implements View.OnClickListener{
    final DownloadDialogActivity activity;

    public DownloadDialogStartListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // URL and source are read from static fields of DownloadDialogActivity, while name and
        // icon come from this instance, so the click uses whatever static values were set last.
        HotwordsDownloadManager.getInstance().addSemobApkDownloadTask(activity, DownloadDialogActivity.downloadUrl, activity.appName,
                DownloadDialogActivity.downloadSource, activity.appIcon);
    }
}
