/*
 * Builds a vertical screen of TitleBar, web view and HotwordsMiniToolbar, and loads the intent's
 * address on create and on every new intent. BrowserController is told about this screen and its
 * title bar. openIntent and reload go through loadUrl, which records the address in
 * HotwordsSessionHolder and resets the controller's progress before the web view loads. The static
 * setters fill the download fields; startDownload hands those fields to HotwordsDownloadManager,
 * either when called directly or once permission request 5002 is granted.
 */
package sogou.mobile.explorer.hotwords.mini;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import sogou.mobile.explorer.hotwords.HotwordsBaseActivity;
import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;
import sogou.mobile.explorer.hotwords.mini.titlebar.ui.TitleBar;
import unnamed.AppUtils2;
import unnamed.BrowserController;
import unnamed.HotwordsDataHolder;
import unnamed.HotwordsSessionHolder;
import unnamed.MiniWebChromeClient;
import unnamed.MiniWebViewCallback;
import unnamed.MiniWebViewDownloadListener;
import unnamed.UrlLoadListener;

/**
 * The mini browser: a title bar over one web view that opens the intent's address. Downloads a
 * page starts are kept here until storage may be written (request 5002), then handed to the
 * download manager.
 */
public class HotwordsMiniWebViewActivity extends HotwordsBaseActivity {

    public WebView webView;
    /** Told the title of the page loadUrl(url, listener) asked for, then dropped. */
    public UrlLoadListener titleCallback;

    private HotwordsMiniToolbar toolbar;
    private String url;
    private String mimeType;
    private long contentLength;
    private String userAgent;
    private String contentDisposition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered as current before anything else; onDestroy checks this registration before
        // releasing the controller.
        BrowserController.setCurrentActivity(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // each mini browser screen has its own bar; the controller drives the one on top
        TitleBar titleBar = new TitleBar(this);
        BrowserController.getInstance().setTitleBar(titleBar);
        root.addView(titleBar);
        webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        MiniWebViewDownloadListener downloadListener = new MiniWebViewDownloadListener(this);
        webView.setDownloadListener(downloadListener);
        webView.setWebChromeClient(new MiniWebChromeClient(this, downloadListener));
        // Height 0 with weight 1 gives the web view all the height left between the title bar
        // above and the toolbar below.
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        toolbar = new HotwordsMiniToolbar(this);
        root.addView(toolbar);
        setContentView(root);
        openIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return the newest address, not
        // the launch one.
        setIntent(intent);
        openIntent(intent);
    }

    private void openIntent(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            loadUrl(uri.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the screen still registered as current releases the controller. Closing an older
        // screen therefore leaves the newer registration in place.
        if (BrowserController.getCurrentActivity() == this) {
            BrowserController.releaseAll();
        }
        if (webView != null) {
            // The web view is taken out of its layout before destroy is called on it.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.destroy();
        }
    }

    public WebView getWebView() {
        return webView;
    }

    public void loadUrl(String target) {
        // The address is recorded and the controller's progress reset before loading begins.
        HotwordsSessionHolder.addUrl(target);
        BrowserController.getInstance().resetProgress();
        webView.loadUrl(target);
    }

    public void loadUrl(String target, UrlLoadListener listener) {
        // Set before the load starts, so the listener is already in place when the page's title
        // comes.
        titleCallback = listener;
        loadUrl(target);
    }

    public String getCurrentUrl() {
        return webView.getUrl();
    }

    /** The title of the page on show, for the input method to take. */
    public String getCurrentText() {
        // A title saved through recordTitle under the page's original address takes precedence
        // over the one the web view reports.
        String title = HotwordsDataHolder.getTitle(webView.getOriginalUrl());
        return title != null ? title : webView.getTitle();
    }

    public void refresh() {
        // Reloads inside the web view only. Unlike reload, it does not record the address or reset
        // progress.
        webView.reload();
    }

    public void reload() {
        String current = webView.getUrl();
        // A web view that has loaded nothing has no address, and then nothing happens.
        if (current != null) {
            loadUrl(current);
        }
    }

    public void updateProgress(int progress) {
        BrowserController.getInstance().updateProgress(progress);
    }

    public void recordTitle(String originalUrl, String title) {
        HotwordsDataHolder.putTitle(originalUrl, title);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The download starts only when request 5002 comes back with its first permission granted
        // (0). A denial, or an empty result as when the request is cancelled, leaves the kept
        // download unstarted.
        if (requestCode == 5002 && grantResults.length > 0 && grantResults[0] == 0) {
            startDownload(this);
        }
    }

    /** Retries the page that failed to load. */
    public static void retry(HotwordsMiniWebViewActivity activity) {
        activity.reload();
    }

    public static HotwordsMiniToolbar getToolbar(HotwordsMiniWebViewActivity activity) {
        return activity.toolbar;
    }

    public static String getUrl(HotwordsMiniWebViewActivity activity) {
        return activity.webView.getUrl();
    }

    public static void setUrl(HotwordsMiniWebViewActivity activity, String url) {
        activity.url = url;
    }

    public static void setMimeType(HotwordsMiniWebViewActivity activity, String mimeType) {
        activity.mimeType = mimeType;
    }

    public static void setContentLength(HotwordsMiniWebViewActivity activity, long contentLength) {
        activity.contentLength = contentLength;
    }

    public static void setUserAgent(HotwordsMiniWebViewActivity activity, String userAgent) {
        activity.userAgent = userAgent;
    }

    public static void setContentDisposition(HotwordsMiniWebViewActivity activity, String disposition) {
        activity.contentDisposition = disposition;
    }

    public static void startDownload(HotwordsMiniWebViewActivity activity) {
        HotwordsDownloadManager manager = HotwordsDownloadManager.getInstance();
        // The file name is derived from the kept address, content disposition and MIME type. The
        // Wi-Fi state is read at the moment of the call.
        manager.startWebDownloadTask(activity, activity.url, activity.contentLength,
                manager.getWebDownloadFileName(activity.url, activity.contentDisposition, activity.mimeType),
                activity.contentDisposition, activity.mimeType, new MiniWebViewCallback(activity),
                AppUtils2.isWifiConnected(activity));
    }
}
