/*
 * Shows a short toast with the already-started hint formatted with message, on whatever thread
 * runs it; SilentDownloadListener posts it to the main thread, and only the listener's context is
 * read.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.widget.Toast;

class AlreadyStartedToast implements Runnable {
    final SilentDownloadListener listener;
    final String message;

    AlreadyStartedToast(SilentDownloadListener listener, String message) {
        this.listener = listener;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(
                listener.context,
                listener.context.getString(
                        R.string.hotwords_download_already_started_hint,
                        message), Toast.LENGTH_SHORT).show();
    }
}
