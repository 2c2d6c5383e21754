/*
 * Reacts to a download start: shows the "started" toast only when status is 0, then always sets
 * the "download_apk" notification to START.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;
import android.widget.Toast;

class StartedProgressTask implements Runnable {
    final ProgressDownloadListener listener;
    final int status;
    final String apkName;
    final int totalSize;
    final String filePath;
    final int reason;

    StartedProgressTask(ProgressDownloadListener listener, int status,
                        String apkName, int totalSize, String filePath, int reason) {
        this.listener = listener;
        this.status = status;
        this.apkName = apkName;
        this.totalSize = totalSize;
        this.filePath = filePath;
        this.reason = reason;
    }

    @Override
    public void run() {
        // With NewPackageDownloader, status is the byte count already on disk, so a fresh start (0
        // bytes) shows the toast while a resume from, for example, 1024 bytes does not.
        if (status == 0) {
            Toast.makeText(
                    listener.context,
                    listener.context.getString(
                            R.string.hotwords_semob_apk_download_started,
                            apkName), Toast.LENGTH_SHORT).show();
        }
        // Arguments go in the order totalSize, filePath, status, reason and apkName, which differs
        // from the order the other tasks use.
        CustomNotificationHelper.showStatusNotification(listener.context,
                DownloadStatus.START, "download_apk",
                totalSize, filePath, status, reason, apkName);
    }
}
