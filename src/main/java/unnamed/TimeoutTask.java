/*
 * Timer task that posts a TimeoutCheckRunnable to the monitor's handler, so the check runs on that
 * handler's thread.
 */
package unnamed;

import android.app.Dialog;

import java.util.TimerTask;

class TimeoutTask extends TimerTask {
    final WebViewMonitor monitor;
    final Dialog dialog;

    TimeoutTask(WebViewMonitor webViewMonitor, Dialog dialog2) {
        monitor = webViewMonitor;
        dialog = dialog2;
    }

    @Override
    public void run() {
        monitor.handler.post(new TimeoutCheckRunnable(this));
    }
}
