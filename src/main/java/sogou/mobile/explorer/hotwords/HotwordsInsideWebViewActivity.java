/*
 * A WebView screen built on HotwordsWebViewBaseActivity that exposes a SogouJSInterface to page
 * scripts and lets values held by that interface override the shared share title, text, link and
 * image. syncLoginCookie builds an account login cookie from SettingsUtils.getLoginState and the
 * URL's host, and stores it after clearing the cookie store. After the base loadPage, each URL
 * built by buildRequestUrl is handed to UrlSafetyChecker.
 */
package sogou.mobile.explorer.hotwords;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.net.URLEncoder;

import sogou.mobile.explorer.hotwords.utils.SogouJSInterface;

import unnamed.HotwordsLayouts;
import unnamed.HotwordsUtils;
import unnamed.Logger2;
import unnamed.SettingsUtils;
import unnamed.UrlSafetyChecker;
import unnamed.WebSettingsConfigurer;

public class HotwordsInsideWebViewActivity extends HotwordsWebViewBaseActivity {

    @Override
    public String getShareContent() {
		// Null or empty static values fall back to the base class; the same rule holds for the
		// three getters below.
		String content = SogouJSInterface.mDefineShareContent;
		return TextUtils.isEmpty(content) ? super.getShareContent() : content;
    }

    @Override
    public String getShareContentUrl() {
		String url = SogouJSInterface.mDefineShareContentUrl;
		return TextUtils.isEmpty(url) ? super.getShareContentUrl() : url;
    }

    @Override
    public String getShareImgUrl() {
		String imgUrl = SogouJSInterface.mDefineShareImgUrl;
		return TextUtils.isEmpty(imgUrl) ? super.getShareImgUrl() : imgUrl;
    }

    @Override
    public String getShareTitle() {
		String title = SogouJSInterface.mDefineShareTitle;
		return TextUtils.isEmpty(title) ? super.getShareTitle() : title;
    }

    @Override
    public String getAccountLoginCookie(String url) {
        // For a URL whose host is h, the result reads account_login_state=<encoded
        // state>;Domain=h;Path=/;.
        String cookie = "account_login_state=" + URLEncoder.encode(SettingsUtils.getLoginState(url)) + ";" +
                        "Domain=" +  HotwordsUtils.extractHost(url) + ";" +
                        "Path=/;";
		Logger2.info("WebViewActivity", "getAccountLoginCookie = " + cookie);
        return cookie;
    }

    @Override
    public void syncLoginCookie(Context context, String url) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

		String cookie = getAccountLoginCookie(url);
		if (cookie != null) {
			// removeAllCookie clears every stored cookie, not only this host's, and the sync
			// pushes that removal through before the new cookie is set.
			cookieManager.removeAllCookie();
			CookieSyncManager.getInstance().sync();

			cookieManager.setCookie(HotwordsUtils.extractHost(url), cookie);
			CookieSyncManager.getInstance().sync();
		}
    }

	@Override
	public void initContentView(Context context) {
		super.initContentView(context);
		setContentView(HotwordsLayouts.hotwords_webview_activity);
	}

	@Override
	public void configureWebView(WebView webView) {
		WebSettings webSettings = webView.getSettings();

        // Page scripts reach the interface under the name SogouHotwordsUtils.
        webView.addJavascriptInterface(new SogouJSInterface(), "SogouHotwordsUtils");
		StringBuffer ua = new StringBuffer();
		ua.append(webSettings.getUserAgentString());
		ua.append(" ");
		// The final user agent is the WebView's default string, a space, then the SDK user agent.
		ua.append(HotwordsUtils.getSdkUserAgent());
		WebSettingsConfigurer.configure(getApplicationContext(), webSettings, ua.toString());
	}

	@Override
	public void loadPage(WebView webView, String targetUrl, String extra) {
		super.loadPage(webView, targetUrl, extra);
		UrlSafetyChecker.getInstance().checkUrl(this, webView, buildRequestUrl(targetUrl));
	}
}
