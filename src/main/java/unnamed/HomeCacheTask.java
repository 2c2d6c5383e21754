/*
 * Posted to the main handler by the config manager to preload the home page in an off-screen
 * WebView. The page is marked as cached before loading, so a load that fails is not tried again.
 * It then configures the settings, loads the per-device URL and attaches a logging client; any
 * exception is only logged.
 */
package unnamed;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

class HomeCacheTask implements Runnable {
    final HotwordsConfigManager owner;
    final Context context;

    HomeCacheTask(HotwordsConfigManager hotwordsConfigManager, Context context) {
        owner = hotwordsConfigManager;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            HotwordsConfigManager.markHomeCached(context);
            WebView mIntroWebview = new WebView(context);
            WebSettingsConfigurer.configure(context, mIntroWebview.getSettings(), "");
            String url = HotwordsUtils.getUuidUrl(context);
            mIntroWebview.loadUrl(url);
            mIntroWebview.setWebViewClient(new HomeCacheClient(this));
        } catch (Exception e) {
            DownloadLog.verbose("cacheHome", "error message:" + e.getMessage());
        }
    }
}
