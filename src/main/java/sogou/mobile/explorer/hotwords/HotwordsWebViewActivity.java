/*
 * A WebView screen built on HotwordsWebViewBaseActivity that appends the SDK user agent to the
 * default one and chooses what to load from the extra argument.
 */
package sogou.mobile.explorer.hotwords;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import unnamed.HotwordsLayouts;
import unnamed.HotwordsUtils;
import unnamed.LoadUrlRunnable;
import unnamed.WebSettingsConfigurer;

public class HotwordsWebViewActivity extends HotwordsWebViewBaseActivity {

    @Override
    public void initContentView(Context context) {
        super.initContentView(context);
        setContentView(HotwordsLayouts.hotwords_webview_activity);
    }

    @Override
    public void configureWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
		StringBuffer ua = new StringBuffer();
		ua.append(webSettings.getUserAgentString());
		ua.append(" ");
		ua.append(HotwordsUtils.getSdkUserAgent());
		WebSettingsConfigurer.configure(getApplicationContext(), webSettings, ua.toString());
    }

    @Override
    public void loadPage(WebView webView, String targetUrl, String extra) {
        super.loadPage(webView, targetUrl, extra);
        // With no extra, the request URL built from targetUrl loads at once; otherwise extra loads
        // first and a LoadUrlRunnable for targetUrl is posted to the main handler 800 ms later.
        if (TextUtils.isEmpty(extra)) {
			webView.loadUrl(buildRequestUrl(targetUrl));
        } else {
            webView.loadUrl(extra);
			HotwordsUtils.getMainHandler().postDelayed(new LoadUrlRunnable(this, webView, targetUrl), 800L);
        }
        webView.requestFocus();
    }
}
