package unnamed;

import android.content.Context;

/** Whether the hotwords browser may act: a browser screen is up and its master switch is on. */
public class BrowserStateManager {

    private static BrowserStateManager instance;

    public static synchronized BrowserStateManager getInstance() {
        if (instance == null) {
            instance = new BrowserStateManager();
        }
        return instance;
    }

    public boolean isEnabled() {
        Context context = BrowserController.getCurrentActivity();
        return context != null && SettingsUtils.isMasterSwitchOn(context);
    }
}
