/*
 * Handles taps on the mini browser's toolbar by view id, acting only when BrowserController's
 * current activity is a HotwordsMiniWebViewActivity and ignoring every tap otherwise. Back and
 * forward step through WebView history, and home loads the URL from getUuidUrl. Upgrade, including
 * its red dot, shows the upgrade popup. hotwords_open_sogou_browser hands the current URL to
 * BrowserLauncher.launch, and menu shows the menu. Most branches send a pingback.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.tencent.smtt.sdk.WebView;

import sogou.mobile.explorer.hotwords.HotwordsBaseActivity;
import sogou.mobile.explorer.hotwords.mini.HotwordsMiniToolbar;
import sogou.mobile.explorer.hotwords.mini.HotwordsMiniWebViewActivity;

public class MiniToolbarClickListener implements View.OnClickListener{

    final HotwordsMiniToolbar toolbar;


    public MiniToolbarClickListener(HotwordsMiniToolbar toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        HotwordsBaseActivity activity = BrowserController.getCurrentActivity();
        if (activity != null && activity instanceof HotwordsMiniWebViewActivity) {
            HotwordsMiniWebViewActivity miniActivity = (HotwordsMiniWebViewActivity)BrowserController
                    .getCurrentActivity();
            // Back and forward both hide the menu first, whether or not navigation is possible.
            if (HotwordsIds.hotwords_go_back == id) {
                this.toolbar.hideMenu();
                WebView webView = miniActivity.getWebView();
                // The pingback is sent only when navigation actually happens; with no back
                // history, the activity is finished only when SearchSettings.isLingxiChannel() is
                // true.
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                    PingbackSender2.send(miniActivity,
                            "PingBackBackBack", false);
                } else {
                    if (SearchSettings.isLingxiChannel()) {
                        BrowserController.finishCurrentActivity();
                    }
                }
            } else if (HotwordsIds.hotwords_forward == id) {
                this.toolbar.hideMenu();
                WebView webView = miniActivity.getWebView();
                if (webView != null && webView.canGoForward()) {
                    webView.goForward();
                    PingbackSender2.send(miniActivity,
                            "PingBackForward", false);
                }
            } else if (HotwordsIds.hotwords_mini_home == id) {

                this.toolbar.getMenuController().hide();
                miniActivity.loadUrl(HotwordsUtils
                        .getUuidUrl((Context) miniActivity));
                PingbackSender2.send(this.toolbar.getContext(),
                        "PingbackSDKHomeClickCount", false);
            } else if (HotwordsIds.hotwords_mini_upgrade == id || HotwordsIds.hotwords_mini_upgrade_red_dot == id) {

                PingbackSender2.send(miniActivity,
                        "PingBackMiniUpdateClickCount", false);
                BrowserController.showUpgradePopupIfNeeded((Context) miniActivity);
                // The upgrade entry is hidden after being tapped, and then the menu is dismissed.
                HotwordsMiniToolbar.getUpgradeView(this.toolbar).setVisibility(
                        View.GONE);
                this.toolbar.getMenuController().dismiss();
            } else if (HotwordsIds.hotwords_open_sogou_browser == id) {
                PingbackSender2.send(miniActivity,
                        "PingBackMiniSemobClickCount", false);
                BrowserLauncher.launch(miniActivity, miniActivity.getCurrentUrl());
            } else if (HotwordsIds.hotwords_menu == id) {
                this.toolbar.getMenuController().show();
                PingbackSender2.send(miniActivity, "PingBackMore", false);

            }
        }
    }
}
