/*
 * WebChromeClient for the mini browser's X5 WebView that feeds page progress, titles and icons
 * back into the activity and shared caches. The JavaScript-dialog and window callbacks simply
 * defer to the default behaviour. onProgressChanged drives the activity's progress bar and, at
 * 100, the title bar. onReceivedTitle passes a title to a one-shot callback and records it, icons
 * and touch-icon URLs are cached by host, and geolocation requests are answered through a
 * confirmation dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.HashSet;
import java.util.Set;

import sogou.mobile.explorer.hotwords.mini.HotwordsMiniWebViewActivity;

public class MiniWebChromeClient extends WebChromeClient {

    final HotwordsMiniWebViewActivity activity;

    /**
     * Last value passed to onProgressChanged, in the range 0 to 100.
     */
    private int progress = 0;

    private MiniWebChromeClient(HotwordsMiniWebViewActivity activity) {
        this.activity = activity;
    }

    public MiniWebChromeClient(HotwordsMiniWebViewActivity activity,
                               MiniWebViewDownloadListener downloadListener) {
        this(activity);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message,
                                    JsResult result) {
        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean dialog,
                                  boolean userGesture, Message resultMsg) {
        return super.onCreateWindow(view, dialog, userGesture, resultMsg);
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }

    @Override
    public void onCloseWindow(WebView view) {
        super.onCloseWindow(view);
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        progress = newProgress;
        if (!TextUtils.isEmpty(HotwordsMiniWebViewActivity.getUrl(activity))
                && !HotwordsMiniWebViewActivity.getUrl(activity).startsWith("http://mini.example")) {
            this.activity.updateProgress(newProgress);
        }
        // On completion the title-updated flag is reset and the title bar shows the WebView's
        // current URL together with the title read from the activity's own webView field.
        if (newProgress == 100) {
            SettingsManager.getInstance().setTitleUpdated(false);
            BrowserController.getInstance()
                    .getTitleBar(activity)
                    .updateUrlAndTitle(webView.getUrl(),
                            activity.webView.getTitle());
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        Logger2.logDebug("title:" + s);
        // The callback is one-shot: it receives the first title after it is set and is then
        // cleared, so later titles reach only recordTitle.
        if (activity.titleCallback != null) {
            activity.titleCallback.setTitle(s);
            activity.titleCallback = null;
        }
        String url = webView.getUrl();
        String originalUrl = webView.getOriginalUrl();
        // Recorded against the original URL, the one requested before any redirects, rather than
        // the current URL.
        this.activity.recordTitle(originalUrl, s);
        if (url != null && url.length() >= 50000) {
            return;
        }
    }

    //取得icon保存下来
    @Override
    public void onReceivedIcon(WebView webView, Bitmap icon) {
        super.onReceivedIcon(webView, icon);
        // The icon is cached under a one-element set holding the current page's host as returned
        // by AppUtils2.getUrlHost.
        Set<String> hosts = new HashSet<String>();
        hosts.add(AppUtils2.getUrlHost(webView.getUrl()));

        IconCache.getInstance().cacheIcon(icon, hosts);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView webView, String s,
                                       boolean preComposed) {
        super.onReceivedTouchIconUrl(webView, s, preComposed);
        // Null or empty touch-icon URLs are ignored.
        if (!TextUtils.isEmpty(s)) {
            Set<String> hosts = new HashSet<String>();
            hosts.add(AppUtils2.getUrlHost(webView.getUrl()));

            IconCache.getInstance().cacheIconUrl(s, hosts);
        }
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin,
                                                   final GeolocationPermissionsCallback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        try {
            // Each path answers the callback exactly once, never asking to remember the choice
            // (third argument false): OK allows, while Cancel or dismissing the dialog with back
            // or an outside touch denies.
            new AlertDialog.Builder((Context) activity)
                    .setTitle(origin)
                    .setMessage("是否允许该网页获取您的位置信息？")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .show();
        } catch (Exception e) {
            // If the dialog cannot be shown, for example because the activity is finishing, the
            // request is denied so the page still gets an answer.
            callback.invoke(origin, false, false);
        }
    }

}
