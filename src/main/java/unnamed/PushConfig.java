package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push connection's name for the push settings, with the switches the server turns on and
 * off ("push_core" commands) and the sound and vibration of pushed notifications.
 */
public class PushConfig extends PushPrefs {

    private static SharedPreferences setting(Context context) {
        return getPreferences(context, "push_service_setting");
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return getPreferences(context, name);
    }

    public static String getClientId(Context context) {
        return setting(context).getString("client_id", "");
    }

    /** Location reports stay off until the server starts them. */
    public static boolean isLbsEnabled(Context context) {
        return setting(context).getBoolean("lbs_enabled", false);
    }

    public static boolean isReportEnabled(Context context) {
        return setting(context).getBoolean("report_enabled", true);
    }

    public static boolean isErrorLogEnabled(Context context) {
        return setting(context).getBoolean("errorlog_enabled", true);
    }

    public static boolean isCommLogEnabled(Context context) {
        return setting(context).getBoolean("commlog_enabled", false);
    }

    /** When the trace log may be uploaded next (set a day ahead after each upload). */
    public static long getCommLogNextTime(Context context) {
        return setting(context).getLong("commlog_upload_next_time", 0L);
    }

    public static boolean isRingEnabled(Context context) {
        return setting(context).getBoolean("ring_enabled", true);
    }

    public static boolean isVibrateEnabled(Context context) {
        return setting(context).getBoolean("vibrate_enabled", true);
    }
}
