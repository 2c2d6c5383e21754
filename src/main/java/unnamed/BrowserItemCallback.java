package unnamed;

import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

/** Told of a config item the user took up (a promoted shortcut added, a browser item chosen). */
public interface BrowserItemCallback {
    void onBrowserItemSelected(ConfigItem item);
}
