/*
 * WebView client for the home-caching WebView; after the default page-finished handling it only
 * logs that caching has finished.
 */
package unnamed;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class HomeCacheClient extends WebViewClient {
    final HomeCacheTask owner;

    HomeCacheClient(HomeCacheTask homeCacheTask) {
        owner = homeCacheTask;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        DownloadLog.verbose("cacheHome", "cache home finish");
    }
}
