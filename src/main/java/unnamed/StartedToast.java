/*
 * Shows the "started" toast formatted with apkName, and only when status is 0.
 * SilentDownloadListener.onStart posts it with its tag as apkName.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.widget.Toast;

class StartedToast implements Runnable {
    final SilentDownloadListener listener;
    final int status;
    final String apkName;

    StartedToast(SilentDownloadListener listener, int status, String apkName) {
        this.listener = listener;
        this.status = status;
        this.apkName = apkName;
    }

    @Override
    public void run() {
        // With NewPackageDownloader, status is the byte count already on disk, so only a fresh
        // start shows the toast.
        if (status == 0) {
            Toast.makeText(
                    listener.context,
                    listener.context.getString(
                            R.string.hotwords_semob_apk_download_started,
                            apkName), Toast.LENGTH_SHORT).show();
        }
    }
}
