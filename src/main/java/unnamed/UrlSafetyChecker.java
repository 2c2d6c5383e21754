/*
 * Lazily created single entry point that starts a UrlSafetyCheckTask for each URL to check.
 */
package unnamed;

import android.text.TextUtils;

import com.tencent.smtt.sdk.WebView;

import sogou.mobile.explorer.hotwords.HotwordsWebViewBaseActivity;

public class UrlSafetyChecker {
    public static UrlSafetyChecker instance;

    public static UrlSafetyChecker getInstance() {
        if (instance == null) {
            instance = new UrlSafetyChecker();
        }
        return instance;
    }

    private UrlSafetyChecker() {
    }

    /**
     * Returns at once for a null WebView or empty URL; otherwise every call starts its own task,
     * even for a URL already being checked.
     */
    public void checkUrl(HotwordsWebViewBaseActivity activity, WebView webView, String url) {
        if (webView == null || TextUtils.isEmpty(url)) {
            return;
        }
        new UrlSafetyCheckTask(this, activity, webView, url).executeCompat();
    }
}
