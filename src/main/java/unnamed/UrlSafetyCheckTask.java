/*
 * Background check of one URL against a remote allow endpoint before the page is loaded.
 * doInBackground ignores its params and asks isUrlAllowed about the URL given to the constructor;
 * the Boolean result reaches onPostExecute, which passes it to showResult. There the page is
 * loaded and the toolbar go button enabled, or the button is disabled and the
 * hotwords_network_fail message shown. UrlSafetyChecker creates one task per checked URL.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import java.net.URLEncoder;

import org.json.JSONObject;

import sogou.mobile.explorer.hotwords.HotwordsBaseActivity;
import sogou.mobile.explorer.hotwords.HotwordsWebViewBaseActivity;
import sogou.mobile.explorer.hotwords.ui.HotwordsToolbar;

class UrlSafetyCheckTask extends ExecutorTask<String, Void, Boolean> {
    final UrlSafetyChecker owner;
    private WebView webView;
    private String url;
    private HotwordsBaseActivity activity;

    public UrlSafetyCheckTask(UrlSafetyChecker owner, HotwordsWebViewBaseActivity activity, WebView webView, String url) {
        this.owner = owner;
        this.webView = webView;
        this.url = url;
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return isUrlAllowed(params);
    }

    /**
     * True only when the device is online and the response parses as JSON whose integer code is 0;
     * offline, an empty or null response, any other code, or any exception such as malformed JSON
     * gives false.
     */
    protected Boolean isUrlAllowed(String... params) {
        try {
            if (!SettingsUtils.isNetworkAvailable(activity)) {
                return false;
            }
            // The URL is lowercased and UTF-8 encoded into the linkurl query value.
            String checkAllowUrl = "http://safe.browser.example/allow?linkurl=" + URLEncoder.encode(url.toLowerCase(), "utf-8");
            Logger2.debug("CheckoutUrlManager", "checkUrl = " + checkAllowUrl);
            byte[] bytes = AppUtils2.readBytesFromUrl(checkAllowUrl);
            if (bytes != null && bytes.length > 0) {
                String resultString = new String(bytes);
                Logger2.debug("CheckoutUrlManager", "checkUrl response = " + resultString);
                JSONObject json = new JSONObject(resultString);
                final int result = json.getInt("code");
                if (result == 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger2.debug("CheckoutUrlManager", "checkUrl ExceptionException : " + e.getMessage());
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        showResult(aBoolean);
    }

    /**
     * Calls the base onPostExecute first. True loads the URL in the given WebView and enables the
     * go button; false disables it and shows a long toast. The go button is null-checked and any
     * exception here is swallowed.
     */
    protected void showResult(Boolean result) {
        super.onPostExecute(result);
        try {
            View goButton = HotwordsToolbar.getInstance().getGoButton();
            if (result) {
                Logger2.debug("CheckoutUrlManager", "safe url = " + url);
                webView.loadUrl(url);
                if (goButton != null) {
                    goButton.setEnabled(true);
                }
            } else {
                Logger2.debug("CheckoutUrlManager", "no safe url = " + url);
                if (goButton != null) {
                    goButton.setEnabled(false);
                }
                HotwordsUtils.showToastById(activity, R.string.hotwords_network_fail, true);
            }
        } catch (Exception e) {
        }
    }
}
