/*
 * Answers questions about the app's own package and about installed apps for the push service, and
 * wipes its stored state. isPushDisabled negates PushServiceUtils' enabled check. The two version
 * getters share packageInfo, which yields null on any failure, so they fall back to "" or 0.
 * clearData empties both preference files through PushPrefs.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Package facts and clean-up for the push service. */
public class PushUtils {

    public static boolean isPushDisabled(Context context) {
        return !PushServiceUtils.isPushServiceEnabled(context);
    }

    /** The installed package whose manifest meta-data "appid" is appId, or null. */
    public static String findPackageByAppId(String appId, Context context) {
        if (appId == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo app : pm.getInstalledApplications(PackageManager.GET_META_DATA)) {
            // The meta-data is read as an int with a default of 0 and compared as text, so an
            // appId of "0" matches the first app without an "appid" key.
            if (app.metaData != null && appId.equals(String.valueOf(app.metaData.getInt("appid", 0)))) {
                return app.packageName;
            }
        }
        return null;
    }

    public static String getAppVersion(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** Forgets the client id, the bound apps and the server address, as after a reset. */
    public static void clearData(Context context) {
        // clear() drops every key of each file, not only the client id and the bindings.
        PushPrefs.getPreferences(context, "push_service_setting").edit().clear().commit();
        PushPrefs.getPreferences(context, "push_service_setting_bind").edit().clear().commit();
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Any exception here becomes null, which the callers turn into their defaults.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
