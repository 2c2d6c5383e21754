/*
 * Opens the push client's preference files in private mode and writes single settings into
 * "push_service_setting". Each save or switch opens the file, puts one key and commits
 * synchronously, so the value is on disk when the call returns. The two-argument getPreferences is
 * the base the other methods go through, and getPrefs is the same call under another name. The
 * constructor is protected, so callers use the static methods.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push client's preference files ("push_service_setting", "push_service_setting_bind") and
 * the values the push code keeps in them.
 */
public class PushPrefs {

    private static final String SETTING = "push_service_setting";

    protected PushPrefs() {
    }

    public static SharedPreferences getPreferences(Context context, String name) {
        // MODE_PRIVATE limits the file to this app's own user id.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The file {@code name} of package {@code packageName}, read through that package's context. */
    public static SharedPreferences getPreferences(Context packageContext, String packageName, String name) {
        return packageContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        return getPreferences(context, name);
    }

    /**
     * commit() writes before returning and reports success as a boolean, which these setters drop.
     */
    public static void saveSdkVersion(Context context, String version) {
        getPreferences(context, SETTING).edit().putString("sdk_version", version).commit();
    }

    public static void saveAppVersion(Context context, String version) {
        getPreferences(context, SETTING).edit().putString("app_version", version).commit();
    }

    public static void saveClientId(Context context, String clientId) {
        getPreferences(context, SETTING).edit().putString("client_id", clientId).commit();
    }

    public static void setCommLogEnabled(Context context, boolean enabled) {
        getPreferences(context, SETTING).edit().putBoolean("commlog_enabled", enabled).commit();
    }

    public static void setErrorLogEnabled(Context context, boolean enabled) {
        getPreferences(context, SETTING).edit().putBoolean("errorlog_enabled", enabled).commit();
    }

    public static void setReportEnabled(Context context, boolean enabled) {
        getPreferences(context, SETTING).edit().putBoolean("report_enabled", enabled).commit();
    }
}
