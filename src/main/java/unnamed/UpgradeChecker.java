package unnamed;

import android.content.Context;
import android.text.TextUtils;

import sogou.mobile.explorer.hotwords.serialize.Config;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

/**
 * Decides when the mini browser offers the full browser: the config names a package for it to
 * download and the full browser is not installed yet. Automatic upgrades wait for Wi-Fi.
 */
public class UpgradeChecker {

    private static UpgradeChecker instance;

    public static synchronized UpgradeChecker getInstance() {
        if (instance == null) {
            instance = new UpgradeChecker();
        }
        return instance;
    }

    /** The config's mini browser item when it offers a download, else null. */
    public ConfigItem getUpgradeItem(Context context) {
        Config config = HotwordsConfigManager.getInstance(context).getCachedConfig();
        ConfigItem item = config != null ? config.mini_browser_item : null;
        return item != null && !TextUtils.isEmpty(item.getDownloadUrl()) ? item : null;
    }

    public boolean shouldShowUpgradePopup(Context context) {
        return getUpgradeItem(context) != null && !BrowserLauncher.isSemobInstalled(context);
    }

    public boolean shouldAutoUpgrade(Context context) {
        return shouldShowUpgradePopup(context) && AppUtils2.isWifiConnected(context);
    }
}
