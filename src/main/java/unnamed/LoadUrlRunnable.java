/*
 * Runnable that loads a URL into the given web view after passing it through the activity's
 * buildLoadUrl, so the load can be deferred by posting it.
 */
package unnamed;

import com.tencent.smtt.sdk.WebView;

import sogou.mobile.explorer.hotwords.HotwordsWebViewActivity;

public class LoadUrlRunnable implements Runnable {
    final HotwordsWebViewActivity activity;
    final WebView webView;
    final String url;
    public LoadUrlRunnable(HotwordsWebViewActivity activity,WebView webView,String url){
        this.activity = activity;
        this.webView = webView;
        this.url =url;
    }
    @Override
    public void run() {
        webView.loadUrl(activity.buildLoadUrl(url));
    }
}
