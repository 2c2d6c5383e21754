/*
 * Handles a selected browser item by finding it again by id in the cached config. If
 * ApkFileChecker allows that copy's download URL, it starts a package download through
 * PackageDownloadLauncher; when no config is cached, it only logs an error.
 */
package unnamed;

import sogou.mobile.explorer.hotwords.HotwordsWebViewBaseActivity;
import sogou.mobile.explorer.hotwords.serialize.Config;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

public class BrowserItemListener implements BrowserItemCallback {
    final HotwordsWebViewBaseActivity activity;
    public BrowserItemListener(HotwordsWebViewBaseActivity activity){
        this.activity = activity;
    }
    @Override
    public void onBrowserItemSelected(ConfigItem item) {
        Config config = HotwordsConfigManager.getInstance(HotwordsWebViewBaseActivity.getContext(activity)).getCachedConfig();
        if(config != null){
            // Only the id of the incoming item is used; the download URL and the item handed to
            // the launcher come from the cached config's entry.
            ConfigItem configItem = config.findBrowserItem(item.getId());
            if(ApkFileChecker.canDownload(activity, configItem.getDownloadUrl())) {
                PackageDownloadLauncher.downloadNewPackageOnWifi(HotwordsWebViewBaseActivity.getContext(activity), configItem, configItem.getDownloadUrl(), null);
            }
        }else {
            Logger2.error("WebViewActivity", "config is null!");
        }
     }
}
