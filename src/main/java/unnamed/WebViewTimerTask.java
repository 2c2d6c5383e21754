package unnamed;

import android.webkit.WebView;

import java.util.TimerTask;

class WebViewTimerTask extends TimerTask {
    protected final WebViewTimeoutMonitor owner;
    final WebView webView;

    WebViewTimerTask(WebViewTimeoutMonitor this$0, WebView webView) {
        super();
        owner = this$0;
        this.webView = webView;
    }

    @Override
    public void run() {
        owner.uiHandler.post(new WebViewTimeoutRunnable(this));
    }
}
