/*
 * Timer callback that runs on the timer's thread and posts a WebViewTimeoutRunnable to the
 * monitor's uiHandler, so the timeout handling for webView runs on that handler's thread.
 */
package unnamed;

import android.webkit.WebView;

import java.util.TimerTask;

class WebViewTimerTask extends TimerTask {
    protected final WebViewTimeoutMonitor owner;
    final WebView webView;

    WebViewTimerTask(WebViewTimeoutMonitor monitor, WebView webView) {
        super();
        owner = monitor;
        this.webView = webView;
    }

    @Override
    public void run() {
        owner.uiHandler.post(new WebViewTimeoutRunnable(this));
    }
}
