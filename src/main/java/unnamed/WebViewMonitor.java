/*
 * Owns the two timers that watch a page load and shares the progress dialog and handler passed in
 * by QuickLoginDialog. startTimeoutCheck and startProgressCheck each cancel both timers before
 * creating their own, so at most one of them runs at a time. Their tasks post work back to the
 * handler.
 */
package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.webkit.WebView;

import java.util.Timer;

class WebViewMonitor {
    Timer timeoutTimer = null;
    Timer progressTimer = null;
    WebView webView = null;
    ProgressDialog2 progressDialog = null;
    Handler handler = null;

    public WebViewMonitor(ProgressDialog2 progressDialog2, Handler handler2) {
        progressDialog = progressDialog2;
        handler = handler2;
    }

    public void startTimeoutCheck(WebView view, Dialog dialog) {
        try {
            cancelTimers();
            if ((progressDialog != null) && !progressDialog.isShowing()) {
                progressDialog.show();
            }
            // 启动一个超时定时器
            timeoutTimer = new Timer();
            webView = view;
            // After a 30 s delay the task repeats every 1 ms until the timers are cancelled; a
            // check that finds progress below 100 cancels them itself.
            timeoutTimer.schedule(new TimeoutTask(this, dialog), 30000L, 1L);
        } catch (Exception e) {
            Logger3.logError("WebViewMonitor", e.toString(), e);
            cancelTimers();
        }
    }

    public void startProgressCheck(WebView view) {
        // 启动一个进度定时器，检测页面加载的状态
        cancelTimers();
        progressTimer = new Timer();
        // Fires after 100 ms and then every 1 ms until cancelled, for example by the next page
        // start or by dismiss.
        progressTimer.schedule(new ProgressCheckTask(this, view), 100L, 1L);
    }

    public void cancelTimers() {
        // 取消定时器
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
            timeoutTimer = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }
    }

    void dismissDialog(Dialog dialog) {
        try {
            cancelTimers();
            dialog.dismiss();
        } catch (Throwable throwable) {
            Logger3.logError("WebViewMonitor", throwable.toString(), throwable);
        }
    }
}
