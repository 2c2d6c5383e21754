/*
 * Timer task that moves from the Timer thread to the monitor's handler, where
 * ProgressCheckRunnable updates the views.
 */
package unnamed;

import android.webkit.WebView;

import java.util.TimerTask;

class ProgressCheckTask extends TimerTask {
    final WebViewMonitor monitor;
    final WebView webView;

    ProgressCheckTask(WebViewMonitor webViewMonitor, WebView view) {
        monitor = webViewMonitor;
        webView = view;
    }

    @Override
    public void run() {
        monitor.handler.post(new ProgressCheckRunnable(this));
    }
}
