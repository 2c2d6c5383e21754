/*
 * WebView client for the quick-login page. When a page finishes loading, a_4 and a_3 are shown and
 * b, c and d are hidden. The WebView itself never follows a link.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hwid.openapi.quicklogin.ui.QuickLoginActivity;

public class QuickLoginWebViewClient2 extends WebViewClient {

    final QuickLoginActivity activity;

    public QuickLoginWebViewClient2(QuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        QuickLoginActivity.a_4(activity).setVisibility(View.VISIBLE);
        QuickLoginActivity.b(activity).setVisibility(View.GONE);
        QuickLoginActivity.c(activity).setVisibility(View.GONE);
        QuickLoginActivity.a_3(activity).setVisibility(View.VISIBLE);
        QuickLoginActivity.d(activity).setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && url.startsWith("http://")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                SdkLog.logError("HwID_OpenSDK_LOG_quicklogin[300107/300107]", "there is no useable browser " + LogTextFormatter.format(e.getMessage()), e);
            }
        }
        // Returning true for every URL keeps the WebView on its page, even for links opened
        // externally.
        return true;
    }
}
