/*
 * Runs an upload as a background HTTP task. onWork calls mIC.uploadVoiceRaw and logs the result,
 * onFinish marks the task done, and cancellation and error both go through abort. isOK is true
 * only when done is set and abort has not run.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

public class OfflinePingbackRequest extends HttpTask {

    private boolean cancelled = false;

    public OfflinePingbackRequest(Context c) {
        super(c);
        mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
    }

    @Override
    public void onWork(HttpClient client, NetTask task) {
        logMessage(" onWork uploadOfflineSpeechPingback ======== " + mIC.uploadVoiceRaw());
    }

    @Override
    public void onFinish(HttpClient client, NetTask task) {
        this.done = true;
    }

    @Override
    public void onCancel(HttpClient client, NetTask task) {
        abort();
    }

    @Override
    public void onError(HttpClient client, NetTask task) {
        abort();
    }

    @Override
    public boolean isOK() {
        if (this.done && !cancelled) {
            return true;
        }
        return false;
    }

    /**
     * Clears done and sets cancelled for good, so isOK stays false for this object even if
     * onFinish runs afterwards. It adds status 1 to the bound request when there is one, then
     * disconnects mIC.
     */
    public void abort() {
        done = false;
        cancelled = true;
        if (mRequest != null) {
            mRequest.addStatus(1);
        }
        mIC.disconnect();
    }

    private void logMessage(String content) {
    }
}
