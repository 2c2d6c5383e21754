/*
 * Hosts a login page in a WebView inside a fixed-size dialog and shows a ProgressDialog2 while
 * pages load. onCreate builds the progress dialog first, then the web view and a WebViewMonitor
 * that shares the progress dialog and a handler. QuickLoginWebViewClient feeds page events back
 * into this dialog. Showing the dialog also shows the progress dialog, and the monitor's timers
 * later hide it or dismiss everything on timeout. dismiss tears down the web view, cancels the
 * timers and closes both dialogs. reportResult sends a cancel or success report that carries the
 * phone number parsed from the URL.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class QuickLoginDialog extends Dialog {
    WebView webView;
    RelativeLayout webContainer = null;
    WebViewMonitor webViewMonitor = null;
    ProgressDialog2 progressDialog = null;
    private Handler handler = null;
    private Activity activity;
    private DisplayMetrics metrics = new DisplayMetrics();
    private String url;
    private String phoneNumber = "";
    private FrameLayout.LayoutParams webLayoutParams;
    private FrameLayout rootLayout;

    public QuickLoginDialog(Activity activity, String url) {
        super(activity, ResourceUtil2.getStyleId(activity.getApplicationContext(), "ql_dialog"));
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Converts 318x280 dp to pixels, rounding to the nearest whole pixel; for example, density
        // 2.0 gives 636x560 px.
        webLayoutParams = new FrameLayout.LayoutParams((int) (318 * metrics.density + 0.5f),
                (int) (280 * metrics.density + 0.5f));
        this.url = url;
        this.activity = activity;
        this.phoneNumber = extractPhoneNumber(url);
    }

    /**
     * Returns the text between "mobilephone=" and the next '&'; for example,
     * "...?mobilephone=123&x=1" gives "123". It returns "" when the key is missing or when no '&'
     * follows it, which includes a number at the very end of the URL.
     */
    private String extractPhoneNumber(String url2) {
        String phoneNumber1 = "";
        try {
            if (url2 != null) {
                if (url2.contains("mobilephone=")) {
                    String rest = url2.substring(url2.indexOf("mobilephone=") + "mobilephone=".length());
                    if (rest != null && rest.contains("&")) {
                        phoneNumber1 = rest.substring(0, rest.indexOf("&"));
                    }

                }
            }
        } catch (Exception e) {
            Logger3.logError("HwID_OpenSDK_LOG_quicklogin[300107/300107]", e.getMessage(), e);
        }
        return phoneNumber1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT > 10) {
            progressDialog = new ProgressDialog2(activity, null);
        } else {
            progressDialog = new ProgressDialog2(activity, null);
        }
        // Must come before the progress dialog is first shown, because a window feature cannot be
        // requested after its onCreate has set the content view.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setMessage(ErrorMessages.getMessage(10100));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogCancelListener2(this));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootLayout = new FrameLayout(getContext());
        // initWebView needs rootLayout and progressDialog to exist already; it also creates the
        // handler and the monitor.
        initWebView();
        addContentView(rootLayout, webLayoutParams);
        setOnShowListener(new DialogShowListener(this));

        // reportResult later sends the matching reportEnd with the same code "104".
        LoginReport loginReport = new LoginReport(activity.getApplicationContext(), "104");
        ReportManager.getInstance().report(activity.getApplicationContext(), loginReport);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webContainer = new RelativeLayout(getContext());
        webView = new WebView(getContext());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new QuickLoginWebViewClient(this));
        // Loading starts here while the view stays INVISIBLE; it becomes visible in onPageFinished
        // or in the progress check.
        webView.loadUrl(url);
        webView.setLayoutParams(webLayoutParams);
        webView.setVisibility(View.INVISIBLE);
        webView.getSettings().setSavePassword(false);
        webView.setDownloadListener(new DialogDownloadListener(this));
        webContainer.addView(webView);
        rootLayout.addView(webContainer, webLayoutParams);
        handler = new Handler();
        webViewMonitor = new WebViewMonitor(progressDialog, handler);
    }

    /**
     * The web view is removed from its container before destroy, and the timers are cancelled so
     * no further timeout or progress task fires. On a second call the null-checked teardown is
     * skipped. If any step throws, the exception is logged and super.dismiss does not run.
     */
    @Override
    public void dismiss() {
        try {
            progressDialog.dismiss();
            SessionCleaner.clearSession(getContext());
            if (webView != null) {
                webView.stopLoading();
                webView.clearHistory();
                if (webContainer != null)
                    webContainer.removeView(webView);
                webView.removeAllViews();
                webView.freeMemory();
                webView.destroy();
                webView = null;
            }
            if (webContainer != null) {
                webContainer.removeAllViews();
                webContainer = null;
            }

            webViewMonitor.cancelTimers();
            super.dismiss();
        } catch (Exception e) {
            Logger3.logError("HwID_OpenSDK_LOG_quicklogin[300107/300107]", MapFormatter.format(e.toString()), e);
        }
    }

    /**
     * With cancel=true the action and result are both "cancel"; with false the action is empty and
     * the result is "success". Both reports carry the phone number and the current time as the
     * start time.
     */
    void reportResult(boolean cancel) {
        LoginReport loginReport = new LoginReport(activity.getApplicationContext(), "104");
        loginReport.setStartTime(System.currentTimeMillis());
        if (cancel) {
            loginReport.setAction("cancel");
            loginReport.setPhoneNumber(phoneNumber);
            loginReport.setResult("cancel");
        } else {
            loginReport.setAction("");
            loginReport.setPhoneNumber(phoneNumber);
            loginReport.setResult("success");
        }
        ReportManager.getInstance().reportEnd(activity.getApplicationContext(), loginReport);
    }
}
