/*
 * Turns navigation in the quick-login WebView into results for the app. A URL containing
 * "resultwap" ends the flow. If it contains "cancel", the session is notified with "cancel" and
 * "hwid_cancel" and a cancel is reported. Otherwise, if it contains "ok", the session gets "ok"
 * and success is reported. The dialog is dismissed in every case. Other page starts arm the
 * monitor's timeout, page finish switches to the progress check, and a load error closes the
 * dialog.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class QuickLoginWebViewClient extends WebViewClient {
    final QuickLoginDialog dialog;

    QuickLoginWebViewClient(QuickLoginDialog dialog2) {
        dialog = dialog2;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger3.logInfo("HwID_OpenSDK_LOG_quicklogin[300107/300107]", "vist URL, baseUrl: " + MapFormatter
                .formatUrl(url));
        // Returning false leaves tel URLs to the WebView's default handling instead of the
        // branches below.
        if (url != null && url.trim().startsWith("tel")) {
            Logger3.logInfo("HwID_OpenSDK_LOG_quicklogin[300107/300107]", "shouldOverrideUrlLoading");
            return false;
        }

        // "cancel" is tested before "ok", so a URL containing both counts as a cancel; a result
        // URL containing neither only dismisses the dialog.
        if (url.contains("resultwap")) {
            // 关键字cancel，通知app取消
            if (url.contains("cancel")) {
                LoginSession.getInstance().notifyApp("cancel", null);
                LoginSession.getInstance().notifyApp("hwid_cancel", null);
                dialog.reportResult(true);
            } else if (url.contains("ok")) {
                LoginSession.getInstance().notifyApp("ok", null);
                dialog.reportResult(false);
            }
            dialog.dismiss();

        } else {
            // Loads the URL in the same view and returns true, so navigation stays inside this
            // WebView.
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        try {
            if (url.contains("resultwap")) {
                if (url.contains("cancel")) {
                    LoginSession.getInstance().notifyApp("cancel", null);
                    LoginSession.getInstance().notifyApp("hwid_cancel", null);
                    dialog.reportResult(true);
                } else if (url.contains("ok")) {
                    LoginSession.getInstance().notifyApp("ok", null);
                    dialog.reportResult(false);
                }
                dialog.dismiss();

            } else {
                Logger3.logInfo("HwID_OpenSDK_LOG_quicklogin[300107/300107]",
                        "Webview loading URL: " + MapFormatter.formatUrl(url));
                super.onPageStarted(view, url, favicon);
                // Each new page restarts the monitor: it cancels the timers, shows the progress
                // dialog and arms a 30 s timeout.
                dialog.webViewMonitor.startTimeoutCheck(view, dialog);
            }
        } catch (Exception e) {
            Logger3.logError("HwID_OpenSDK_LOG_quicklogin[300107/300107]", e.toString(), e);
            dialog.dismiss();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        try {
            super.onReceivedError(view, errorCode, description, failingUrl);
            dialog.dismiss();
        } catch (Exception e) {
            Logger3.logError("HwID_OpenSDK_LOG_quicklogin[300107/300107]", e.toString(), e);
            dialog.dismiss();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            // 页面加载完毕后，通知业务界面关闭进度条显示
            super.onPageFinished(view, url);
            // Replaces the timeout timer with the progress check, which hides the progress dialog
            // shortly afterwards.
            dialog.webViewMonitor.startProgressCheck(view);
            dialog.webView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger3.logError("HwID_OpenSDK_LOG_quicklogin[300107/300107]", e.toString(), e);
            dialog.dismiss();
        }
    }
}
