package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Knows which of the keyboard's built-in apps the user has added. An added app shows "open" (7) on
 * its detail screen, one not yet added "install" (6).
 */
public class AppStatusManager {

    private static final String PREFS = "platform_app_status";

    private static final String KEY_INSTALLED = "installed_internal_apps";

    private static AppStatusManager instance;

    private final SharedPreferences prefs;

    private AppStatusManager(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AppStatusManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppStatusManager(context.getApplicationContext());
        }
        return instance;
    }

    public int getAppStatus(String appName) {
        return appName != null && prefs.getStringSet(KEY_INSTALLED, new HashSet<String>()).contains(appName) ? 7 : 6;
    }

    /** Adds the built-in app of this name. */
    public void setAppName(String appName) {
        if (appName == null) {
            return;
        }
        Set<String> installed = new HashSet<String>(prefs.getStringSet(KEY_INSTALLED, new HashSet<String>()));
        installed.add(appName);
        prefs.edit().putStringSet(KEY_INSTALLED, installed).commit();
    }
}
