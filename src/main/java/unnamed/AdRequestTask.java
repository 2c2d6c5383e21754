/*
 * Runs the platform list download inside the HttpTask lifecycle and passes each stage on to its
 * ServiceTaskListener. The listener hears attach on prepare, status codes after work or an error,
 * detach on cancel, and suspend and resume on background switches. cancel clears the listener and
 * sets a flag, so later stages stay silent and onWork skips the download.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;

import java.io.File;

import org.apache.http.client.HttpClient;

/**
 * Fetches the platform app list (apps and the banner ad) into AppConfig.platformDir and reports a
 * page code to its listener: 48 fetched, 38 no list from the server, 49 connection broken off,
 * 32 failed to connect.
 */
public class AdRequestTask extends HttpTask {
    private ServiceTaskListener listener;
    private NetTask task;
    private boolean canceled;

    public AdRequestTask(Context context) {
        super(context);
        mIC = new InternetConnection(context, null);
    }

    public void setListener(ServiceTaskListener listener) {
        this.listener = listener;
    }

    public void setTask(NetTask task) {
        this.task = task;
        bindRequest(task);
    }

    /** Stops reporting: a closed screen gets no more callbacks. */
    public void cancel() {
        canceled = true;
        listener = null;
    }

    @Override
    public void onPrepare(HttpClient httpClient, NetTask request) {
        super.onPrepare(httpClient, request);
        // Each callback reads the listener once into a local, so a cancel from another thread
        // between the check and the call cannot leave it calling a null listener.
        ServiceTaskListener l = listener;
        if (l != null) {
            l.onAttach();
        }
    }

    @Override
    public void onWork(HttpClient httpClient, NetTask request) {
        if (canceled) {
            return;
        }
        // The list downloads into the temp directory and is renamed into platformDir only when the
        // result checks out, so a broken download never lands under the list's name there.
        new File(AppConfig.platformDir).mkdirs();
        File part = new File(AppConfig.appTempDir, AppConfig.appListFileName);
        part.getParentFile().mkdirs();
        int code;
        try {
            mResult = mIC.downloadFile(AppConfig.platformUrl, part.getPath());
            // Example: a result of 24 whose rename fails reports 49, because mResult is not 0;
            // only a result of 0 reports 38.
            if (mResult == 24 && part.renameTo(new File(AppConfig.platformDir, AppConfig.appListFileName))) {
                done = true;
                code = 48;
            } else {
                code = mResult == 0 ? 38 : 49;
            }
        } catch (Exception e) {
            code = 32;
        }
        report(code);
    }

    @Override
    public void onError(HttpClient httpClient, NetTask request) {
        // Network failures reported by the base class end as 32, the same code as an exception
        // inside onWork.
        super.onError(httpClient, request);
        report(32);
    }

    @Override
    public void onCancel(HttpClient httpClient, NetTask request) {
        // The base onCancel is not called here; the listener only hears onDetach.
        done = false;
        ServiceTaskListener l = listener;
        if (l != null) {
            l.onDetach();
        }
    }

    @Override
    public void onSwitchToBackground(NetTask request) {
        super.onSwitchToBackground(request);
        ServiceTaskListener l = listener;
        if (l != null) {
            l.onSuspend();
        }
    }

    @Override
    public void onSwitchToForeground(NetTask request) {
        super.onSwitchToForeground(request);
        ServiceTaskListener l = listener;
        if (l != null) {
            l.onTaskResume();
        }
    }

    private void report(int code) {
        ServiceTaskListener l = listener;
        // Checking the flag as well keeps a listener set again after cancel from receiving status
        // codes.
        if (l != null && !canceled) {
            l.onStatus(code);
        }
    }
}
