/*
 * Hosts a web page in a hotwords screen. onCreate registers the screen with BrowserController,
 * makes a main-looper WebViewHandler and adds a new web view to the hotwords_webview_layout
 * container. It then lets configureWebView adjust the web view, attaches the chrome client and
 * download listener, and calls openIntent, which reads the address and extras and calls loadPage;
 * onNewIntent repeats openIntent for each new launch. The page, upload and download fields are
 * private, and helper classes reach them through the static accessors that take the activity.
 * Closing goes through closePage, which sets pageClosed and posts message 105, while onDestroy
 * detaches and destroys the web view and releases the controller.
 */
package sogou.mobile.explorer.hotwords;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.sohu.inputmethod.sogou.R;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;

import unnamed.AppUtils2;
import unnamed.BrowserController;
import unnamed.BrowserItemListener;
import unnamed.ConfigCheckTask;
import unnamed.EmptyWebViewListener;
import unnamed.HotwordsChromeClient;
import unnamed.HotwordsEntranceController;
import unnamed.HotwordsUtils;
import unnamed.PromoteTipManager;
import unnamed.RetryListener;
import unnamed.UrlUtils;
import unnamed.ViewIdRes;
import unnamed.WebDownloadListener2;
import unnamed.WebViewHandler;

/**
 * Base of the hotwords web screens. It reads the page address and options from the launching
 * intent, puts a web view with its clients into the screen, and keeps the page, upload and
 * download state that its helpers read through the static accessors. Subclasses set the content
 * view, the web settings and how the page is loaded.
 */
public class HotwordsWebViewBaseActivity extends HotwordsBaseActivity {
    /**
     * Request code for the page's file chooser; onActivityResult passes the matching result to
     * uploadMessage, and helpers read the code through getFileChooserRequestCode.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 10;
    /**
     * A successful result with this code reloads url through loadPage.
     */
    private static final int ACCOUNT_LOGIN_REQUEST_CODE = 20;

    /**
     * Public, and set to null by destroyWebView, so code that may run after destruction has to
     * check it for null, as onKeyDown does.
     */
    public WebView webView;
    /**
     * The activity itself, kept for the static accessors and for the download and config tasks.
     */
    private Context context;
    private WebViewHandler handler;
    private ProgressBar progressBar;
    private ViewGroup popupSource;
    /**
     * Set and read only through the static accessors; nothing in this class changes it.
     */
    private boolean halfLoaded;
    /**
     * Each openIntent resets this, so a new intent reopens a screen that closePage had marked
     * closed.
     */
    private boolean pageClosed;
    /**
     * Pending file-chooser callback; onActivityResult answers it at most once and then clears it.
     */
    private ValueCallback<Uri> uploadMessage;

    private String url;
    private String appType;
    private String popupExtra;
    private String returnActivityName;

    /**
     * Download details, filled through the static setters and read together by startWebDownload,
     * which can run later after a permission grant.
     */
    private String downloadUrl;
    private String downloadMimeType;
    private String downloadContentDisposition;
    private String downloadFileName;
    private long downloadContentLength;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Registered first; onDestroy releases it only while the controller still points at this
        // screen.
        BrowserController.setCurrentActivity(this);
        handler = new WebViewHandler(this, Looper.getMainLooper());
        PromoteTipManager.getInstance().setTipNotShownListener(new RetryListener(this));
        PromoteTipManager.getInstance().setShortcutAddedListener(new BrowserItemListener(this));
        // Runs before any view lookup; requesting no title must happen before a content view is
        // set, and subclasses set the layout here.
        initContentView(this);
        progressBar = (ProgressBar) findViewById(R.id.hotwords_progress_bar);
        popupSource = (ViewGroup) findViewById(ViewIdRes.hotwords_webview_layout);
        webView = new WebView(this);
        // Index 0 places the web view behind the container's other children.
        popupSource.addView(webView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        configureWebView(webView);
        webView.setWebChromeClient(new HotwordsChromeClient(this, handler));
        webView.setDownloadListener(new WebDownloadListener2(this));
        // The first load comes only after the clients are attached, so its progress and downloads
        // reach them.
        openIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this launch instead of the first one.
        setIntent(intent);
        openIntent(intent);
    }

    /** Loads the intent's address; the push back address, when given, goes first into history. */
    private void openIntent(Intent intent) {
        Uri uri = intent.getData();
        // Without a data address the extras are still stored, but nothing is loaded.
        url = uri == null ? null : uri.toString();
        appType = intent.getStringExtra(HotwordsEntranceController.EXTRA_KEY_FROM);
        returnActivityName = intent.getStringExtra("key_ime_activity_name");
        popupExtra = intent.getStringExtra("key_ime_hongrenguan");
        pageClosed = false;
        if (url != null) {
            loadPage(webView, url, intent.getStringExtra("key_from_sogou_push_back_url"));
        }
    }

    /** Runs before the content view is set; the hotwords screens have no title bar. */
    public void initContentView(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void configureWebView(WebView webView) {
    }

    public void loadPage(WebView webView, String targetUrl, String extra) {
        // The base only syncs the login cookie before a load, and that sync is empty here;
        // subclasses do the actual loading.
        syncLoginCookie(context, targetUrl);
    }

    public String buildRequestUrl(String targetUrl) {
        return UrlUtils.buildUrl(targetUrl);
    }

    public String buildLoadUrl(String targetUrl) {
        return buildRequestUrl(targetUrl);
    }

    public String getAccountLoginCookie(String url) {
        return null;
    }

    public void syncLoginCookie(Context context, String url) {
    }

    public String getShareTitle() {
        // Both the share title and the share content use the page title.
        return webView.getTitle();
    }

    public String getShareContent() {
        return webView.getTitle();
    }

    public String getShareContentUrl() {
        return webView.getUrl();
    }

    public String getShareImgUrl() {
        return null;
    }

    public WebView getWebView() {
        return webView;
    }

    /** Shows the page itself, without a tip over it. */
    public void showDefaultPage() {
        webView.setVisibility(View.VISIBLE);
        webView.requestFocus();
    }

    public void enterFullScreen() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** The page went on in another browser, so this screen closes. */
    public void onOpenedInExternalBrowser() {
        closePage();
    }

    /** Marks the page closed and lets the handler destroy the web view and finish. */
    public void closePage() {
        pageClosed = true;
        // The web view is not touched here; the rest is left to message 105 on the main-looper
        // handler.
        handler.sendEmptyMessage(105);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks the page history first and closes the screen only when no history is
            // left; the key is consumed either way.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                closePage();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            if (uploadMessage != null) {
                // A cancelled or empty result still answers the callback, with null, so the page
                // gets a reply even when nothing was picked.
                uploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
                uploadMessage = null;
            }
        } else if (requestCode == ACCOUNT_LOGIN_REQUEST_CODE && resultCode == RESULT_OK && url != null) {
            // Reloads with no push back address.
            loadPage(webView, url, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result or a first result other than 0, the granted value, stops here; only the
        // first permission decides.
        if (grantResults.length == 0 || grantResults[0] != 0) {
            return;
        }
        if (requestCode == 5002) {
            // Starts the download from the fields stored earlier through the static setters.
            startWebDownload(this);
        } else if (requestCode == 5003) {
            // Codes 5003 and 5004 are passed on to the handler as messages 102 and 103.
            handler.sendEmptyMessage(102);
        } else if (requestCode == 5004) {
            handler.sendEmptyMessage(103);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is detached from popupSource before it is destroyed, so the container no
        // longer holds it.
        destroyWebView(this);
        // Another screen may have registered since, so only this screen's own registration is
        // released.
        if (BrowserController.getCurrentActivity() == this) {
            BrowserController.releaseCurrentActivity();
        }
    }

    public static void destroyWebView(HotwordsWebViewBaseActivity activity) {
        // The null check makes a second call, for example after an earlier destroy, do nothing.
        if (activity.webView != null) {
            activity.popupSource.removeView(activity.webView);
            activity.webView.destroy();
            activity.webView = null;
        }
    }

    /** Half way through a load, the web config decides whether a tip shows over the page. */
    public static void onPageHalfLoaded(HotwordsWebViewBaseActivity activity) {
        new ConfigCheckTask(activity, activity.context).executeCompat();
    }

    public static void startWebDownload(HotwordsWebViewBaseActivity activity) {
        // The Wi-Fi state is read when the download starts, not when it was first requested.
        HotwordsDownloadManager.getInstance().startWebDownloadTask(activity.context, activity.downloadUrl,
                activity.downloadContentLength, activity.downloadFileName, activity.downloadContentDisposition,
                activity.downloadMimeType, new EmptyWebViewListener(activity),
                AppUtils2.isWifiConnected(activity.context));
    }

    public static Context getContext(HotwordsWebViewBaseActivity activity) {
        return activity.context;
    }

    public static ProgressBar getProgressBar(HotwordsWebViewBaseActivity activity) {
        return activity.progressBar;
    }

    public static ViewGroup getPopupSource(HotwordsWebViewBaseActivity activity) {
        return activity.popupSource;
    }

    public static String getPopupExtra(HotwordsWebViewBaseActivity activity) {
        return activity.popupExtra;
    }

    public static String getAppType(HotwordsWebViewBaseActivity activity) {
        return activity.appType;
    }

    public static String getReturnActivityName(HotwordsWebViewBaseActivity activity) {
        return activity.returnActivityName;
    }

    public static boolean isPageClosed(HotwordsWebViewBaseActivity activity) {
        return activity.pageClosed;
    }

    public static boolean isHalfLoaded(HotwordsWebViewBaseActivity activity) {
        return activity.halfLoaded;
    }

    public static void setHalfLoaded(HotwordsWebViewBaseActivity activity, boolean halfLoaded) {
        activity.halfLoaded = halfLoaded;
    }

    /**
     * The activity argument is not used; every screen gets the same code.
     */
    public static int getFileChooserRequestCode(HotwordsWebViewBaseActivity activity) {
        return FILE_CHOOSER_REQUEST_CODE;
    }

    public static ValueCallback<Uri> getUploadMessage(HotwordsWebViewBaseActivity activity) {
        return activity.uploadMessage;
    }

    public static void setUploadMessage(HotwordsWebViewBaseActivity activity, ValueCallback<Uri> message) {
        activity.uploadMessage = message;
    }

    public static String getDownloadMimeType(HotwordsWebViewBaseActivity activity) {
        return activity.downloadMimeType;
    }

    public static void setDownloadMimeType(HotwordsWebViewBaseActivity activity, String mimeType) {
        activity.downloadMimeType = mimeType;
    }

    public static void setDownloadUrl(HotwordsWebViewBaseActivity activity, String url) {
        activity.downloadUrl = url;
    }

    public static void setDownloadFileName(HotwordsWebViewBaseActivity activity, String fileName) {
        activity.downloadFileName = fileName;
    }

    public static void setDownloadContentDisposition(HotwordsWebViewBaseActivity activity, String disposition) {
        activity.downloadContentDisposition = disposition;
    }

    public static void setDownloadContentLength(HotwordsWebViewBaseActivity activity, long length) {
        activity.downloadContentLength = length;
    }
}
