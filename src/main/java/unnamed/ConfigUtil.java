package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/** Network facts the push connection sends and decides on. */
public class ConfigUtil {

    /** "wifi" or "mobile" for a connected network, "" when there is none. */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? "mobile" : "";
    }

    /** The access point name of the mobile network, "" on others. */
    public static String getApn(Context context) {
        NetworkInfo info = activeNetwork(context);
        String apn = info == null || info.getType() != ConnectivityManager.TYPE_MOBILE ? null : info.getExtraInfo();
        return apn == null ? "" : apn;
    }

    public static String getMac(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /** Whether pushed notifications keep the plain look (no pictures); set by the push settings. */
    public static boolean isNormalNotificationOnly(Context context) {
        return PushPrefs.getPreferences(context, "push_service_setting").getBoolean("normal_notification_only", false);
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
