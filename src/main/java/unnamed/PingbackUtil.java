/*
 * Builds the common device and environment parameters attached to pingbacks. It also offers entry
 * points that either queue a pingback through PingbackManager or send one or a batch directly
 * through PingBackSender. The user id is a UUID derived from hashes of the telephony device id,
 * the SIM serial and the Android id; it is computed once per process and kept in a static field.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONArray;

public class PingbackUtil {
    /**
     * Null until the first getUserId call; because it is static, it lives for the whole process.
     */
    private static String cachedUserId = null;

    public static HashMap<String, String> buildPingbackParams(Context context, boolean isTestEnv) {
        HashMap<String, String> pingbackParams = new HashMap<String, String>();

        // One try block covers every put, so an exception from any step stops filling and the map
        // is returned with the entries added so far.
        try {
            pingbackParams.put("PingBackDeviceSN", AppUtils2.getSerialNumber());
            pingbackParams.put("PingBackSoftwareVersion", AppUtils2.getSdkName());
            pingbackParams.put("PingBackAppID", "hot_sdk");
            pingbackParams.put("PingBackHardwareVersion", Build.MODEL);
            pingbackParams.put("PingBackDeviceBrand", Build.BRAND);
            pingbackParams.put("PingBackSystemVersion", Build.VERSION.RELEASE);

            pingbackParams.put("PingBackUserId", getUserId(context));
            pingbackParams.put("PingBackIMEI", AppUtils2.getDeviceId(context));

            pingbackParams.put("PingbackNetworkStatus", AppUtils2.getNetworkTypeName(context));
            pingbackParams.put("PingbackCellLac", AppUtils2.getCellLac(context));

            String ssid = AppUtils2.getWifiSsid(context);
            if (!TextUtils.isEmpty(ssid)) {
                // Strips double quotes, so "\"Home\"" becomes Home before formatting.
                if (ssid.contains("\"")) {
                    ssid = ssid.replace("\"", "");
                }
                ssid = TextFormatter.formatValue(ssid);
                if (!TextUtils.isEmpty(ssid)) {
                    try {
                        // If encoding fails, the formatted value is kept unencoded.
                        ssid = URLEncoder.encode(ssid, "utf-8");
                    } catch (Exception e) {
                    }
                }
                // The key is added even if formatting left the value empty.
                pingbackParams.put("PingbackWifiSsid", ssid);
            }
            pingbackParams.put("PingBackSDKEntrance", HotwordsEntranceController.getSource());
            pingbackParams.put("PingBackMiniFrom", ImmediateLaunchStore.getStoredValue(context, "0"));

            StringBuilder screenResolutionBuilder = new StringBuilder();
            // For example, a 1080 by 1920 screen gives "width1080height1920".
            screenResolutionBuilder.append("width").append(AppUtils2.getScreenWidth(context)).append("height").append(AppUtils2.getScreenHeight(context));
            pingbackParams.put("PingBackScreenResolution", screenResolutionBuilder.toString());
        } catch (Exception e) {
        }
        return pingbackParams;
    }

    private static String getUserId(Context context) {
        if (!TextUtils.isEmpty(cachedUserId)) {
            return cachedUserId;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null result into "null", so the hashCode calls below
        // cannot fail on null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The high 64 bits come from the Android id hash. The low 64 bits combine the device id
        // hash, shifted up 32 bits, with the SIM serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        cachedUserId = deviceUuid.toString();
        return cachedUserId;
    }

    public static void sendPingback(Context context, String name) {
        // Counting events always carry the string "1" as their value.
        PingbackManager.postPingback(context, name, String.valueOf(1));
    }

    public static void sendPingbackWithValue(Context context, String name, Object value) {
        PingbackManager.postPingback(context, name, value);
    }

    public static void sendPingbackImmediately(Context context, String name, Object value) {
        // Skips the buffer and sends this single event directly.
        PingBackSender.sendPingback(context, name, value, null, true, false);
    }

    /**
     * 批量发送pingback，不使用回调
     */
    public static boolean sendPingbacks(Context context, JSONArray jsonArray) {
        return PingBackSender.sendJsonPingback(context, jsonArray, null, true, false);
    }

    /**
     * 批量发送pingback，结果通过callback通知
     */
    public static boolean sendPingbacksWithCallback(Context context, JSONArray jsonArray, PingBackCallback callback, boolean needByteCheck) {
        // Unlike sendPingbacks, this passes a callback and the caller's needByteCheck.
        return PingBackSender.sendJsonPingback(context, jsonArray, callback, false, needByteCheck);
    }
}
