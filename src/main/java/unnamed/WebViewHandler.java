/*
 * Handler bound to the given looper that acts on message codes. The codes destroy the web view and
 * finish, show a download popup or open the page in an installed browser, show an automatic popup,
 * show a toast, or hide and show the shared toolbar. Popup paths that need external storage check
 * write permission first and request it with their own code instead of showing. Unknown codes do
 * nothing.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import sogou.mobile.explorer.hotwords.HotwordsWebViewBaseActivity;
import sogou.mobile.explorer.hotwords.ui.HotwordsToolbar;
import sogou.mobile.explorer.hotwords.webpopup.WebPopupActivity;

public class WebViewHandler extends Handler {
    final HotwordsWebViewBaseActivity activity;
    public WebViewHandler(HotwordsWebViewBaseActivity activity, Looper looper){
        super(looper);
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 105:
                Logger2.debug("WebViewActivity", "MSG_DESTROY_WEBVIEW");
                HotwordsWebViewBaseActivity.destroyWebView(activity);
                // WebPopupActivity is launched before finishing only when WebPopupPrefs has notify
                // enabled.
                if (WebPopupPrefs.getInstance().isNotifyEnabled()) {
                    WebPopupActivity.launch(HotwordsWebViewBaseActivity.getContext(activity));
                }
                activity.finish();
                break;
            case 102:
                Logger2.debug("WebViewActivity", "MSG_SHOW_SEMOB_POPUP");
                // For type codes matching isTypeFive, an install reported by BrowserInstallChecker
                // means the URL is opened there and no popup is shown, even if opening fails.
                // Otherwise the popup shows without the permission or finishing checks used below.
                if (AppTypeChecker.isTypeFive(HotwordsWebViewBaseActivity.getAppType(activity))) {
                    if (BrowserInstallChecker.isInstalled(HotwordsWebViewBaseActivity.getContext(activity))) {
                        boolean result = BrowserInstallChecker.openUrl(HotwordsWebViewBaseActivity.getContext(activity), activity.webView.getUrl());
                        Logger2.debug("ShowPopupWindow", "qq browser is installed! no need to popup!");
                        if (result) {
                            activity.onOpenedInExternalBrowser();
                        }
                        break;
                    }
                    PopupDownloadManager.getInstance().showPopup(HotwordsWebViewBaseActivity.getContext(activity), HotwordsWebViewBaseActivity.getPopupSource(activity), HotwordsWebViewBaseActivity.getAppType(activity), HotwordsWebViewBaseActivity.getPopupExtra(activity));
                    break;
                }
                // All other types go through BrowserLauncher the same way; the popup path runs
                // only when it reports no install.
                if (BrowserLauncher.isInstalled(HotwordsWebViewBaseActivity.getContext(activity))) {
                    boolean result = BrowserLauncher.openUrl(HotwordsWebViewBaseActivity.getContext(activity), activity.webView.getUrl());
                    Logger2.debug("ShowPopupWindow", "semob is installed! no need to popup!");
                    if (result) {
                        activity.onOpenedInExternalBrowser();
                    }
                    break;
                }
                // Nothing is shown for a finishing activity; without permission, the request goes
                // out with code 5003 and no popup is shown on this pass.
                if (!activity.isFinishing()) {
                    if (AppUtils2.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5003);
                        break;
                    }
                    PopupDownloadManager.getInstance().showPopup(HotwordsWebViewBaseActivity.getContext(activity), HotwordsWebViewBaseActivity.getPopupSource(activity), HotwordsWebViewBaseActivity.getAppType(activity), HotwordsWebViewBaseActivity.getPopupExtra(activity));
                }
                break;
            case 103:
                Logger2.debug("WebViewActivity", "MSG_SHOW_SEMOB_POPUP_AUTO");
                // The automatic popup also skips pages that are already closed, and uses code
                // 5004.
                if (!HotwordsWebViewBaseActivity.isPageClosed(activity) && !activity.isFinishing()) {
                    if (AppUtils2.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5004);
                        break;
                    }
                    PopupDownloadManager.getInstance().showAutoPopup(HotwordsWebViewBaseActivity.getContext(activity), HotwordsWebViewBaseActivity.getPopupSource(activity), HotwordsWebViewBaseActivity.getPopupExtra(activity), true, HotwordsWebViewBaseActivity.getAppType(activity));
                }
                break;
            case 104:
                Logger2.debug("WebViewActivity", "MSG_SHOW_TOAST");
                if (!activity.isFinishing()) {
                    // msg.obj has to be a String, or this cast fails.
                    String toast = (String) msg.obj;
                    Toast.makeText(HotwordsWebViewBaseActivity.getContext(activity), toast, Toast.LENGTH_SHORT).show();
                }
                break;
            case 106:
                // Code 107 only shows the toolbar again and calls nothing on the activity.
                activity.enterFullScreen();
                HotwordsToolbar.getInstance().setVisibility(View.GONE);
                break;

            case 107:
                HotwordsToolbar.getInstance().setVisibility(View.VISIBLE);
                break;
        }
    }
}
