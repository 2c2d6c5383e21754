/*
 * Reports device identity and network details from the telephony and connectivity services given
 * to the constructor, and converts between a network name string and small integer codes.
 * getDeviceId picks an identifier by platform level, falling back from the telephony ID to the
 * secure Android ID or the build serial, and finally to 15 random digits, and records that last
 * case in generatedId. getNetworkName builds a name from the active connection type and the
 * telephony network type, and networkNameToType maps such a name back to a code from -1 to 3. Each
 * method that reads a manager returns a fixed value when that manager is null.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Random;
import java.util.regex.Pattern;

public class DeviceNetworkInfo {

    private TelephonyManager telephonyManager;
    private ConnectivityManager connectivityManager;
    private Context context;

    /**
     * Set to 1 once getDeviceId has had to make up a random ID; nothing shown here sets it back to
     * 0.
     */
    private int generatedId = 0;

    public DeviceNetworkInfo(TelephonyManager t, ConnectivityManager c,
                             Context context) {
        telephonyManager = t;
        connectivityManager = c;
        this.context = context;
    }

    /**
     * Returns 1 after getDeviceId has produced a random ID, otherwise 0.
     */
    public int isGeneratedId() {
        return generatedId;
    }

    /**
     * From API 23 on, the secure android_id setting is returned as it is, with no validation or
     * fallback. Below that, the telephony device ID is tried first and is replaced when the
     * manager is absent or the value fails isValidDeviceId.
     */
    public String getDeviceId() {
        String deviceId = null;
        if (Build.VERSION.SDK_INT >= 23) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
        } else {
            // Attempt to read IMEI from Device Manager
            boolean error = false;
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            } else {
                error = true;
            }
            if (error || !isValidDeviceId(deviceId)) {
                // If InfoDevice could not provide IMEI code (problem accessing the device service
                // or IMEI code does not have the expected pattern) then we try to read a serial number
                // of the device.
                if (Build.VERSION.SDK_INT <= 8) {
                    deviceId = Settings.Secure.getString(
                            context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                } else {
                    try {
                        // Read Build.SERIAL through reflection.
                        Class<?> clazz = Class.forName("android.os.Build");
                        // SERIAL is a static field, so the object passed to get is ignored; any
                        // reflection failure leaves deviceId null, so the random fallback below
                        // takes over.
                        deviceId = (String) clazz.getField("SERIAL").get(clazz);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        deviceId = null;
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        deviceId = null;
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        deviceId = null;
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        deviceId = null;
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                        deviceId = null;
                    }
                }
                // Sanity check
                if ((deviceId == null) || (deviceId.length() == 0) || deviceId.equalsIgnoreCase("9774d56d682e549c")) {
                    // Generate a random device id.
                    Random random = new Random(System.nanoTime());
                    // A null or empty value, or one equal to the fixed rejected string, is
                    // replaced by 15 digits from a Random seeded with System.nanoTime(), and the
                    // generatedId flag is raised.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < 15; i++) { //IMEI has 15 digits
                        sb.append(String.valueOf(Math.abs(random.nextInt()) % 10));
                    }
                    deviceId = sb.toString();
                    this.generatedId = 1;
                }
            }
        }
        return deviceId;
    }

    /**
     * Returns true only for a non-null value that fully matches one of the three patterns, for
     * example 15 decimal digits, or 14 hex characters whose first is a letter A to F; the hex
     * forms ignore case.
     */
    private boolean isValidDeviceId(String deviceId) {
        if (deviceId != null) {
            // Accept a 15-digit IMEI, a 14-character hex MEID, or an 8-hex / 11-digit ESN
            if (Pattern.compile("\\d{15}").matcher(deviceId).matches()
                    || Pattern.compile("[A-F][0-9A-F]{13}", Pattern.CASE_INSENSITIVE).matcher(deviceId).matches()
                    || Pattern.compile("([0-9A-F]{8})|\\d{11}", Pattern.CASE_INSENSITIVE)
                    .matcher(deviceId).matches()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the telephony network type to a class code: unknown gives 0, the six listed UMTS, EVDO
     * and HSPA family types give 3, and every other type, or a null manager, gives 2.
     */
    public int getNetworkClass() {
        int mode;
        if (telephonyManager == null) {
            mode = 2;
        } else {
            switch (telephonyManager.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    mode = 0;
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    mode = 3;
                    break;
                default:
                    mode = 2;
            }
        }
        return mode;
    }

    /**
     * Returns the raw telephony network type constant, or 2 when no telephony manager was
     * supplied.
     */
    public int getNetworkType() {
        if (telephonyManager == null) {
            return 2;
        } else {
            return telephonyManager.getNetworkType();
        }
    }

    /**
     * Returns 0 with no connectivity manager, the active network's ConnectivityManager type when
     * one exists, and -1 otherwise; the 0 for a null manager equals TYPE_MOBILE, so getNetworkName
     * then reports a mobile name.
     */
    public int getActiveNetworkType() {
        if (connectivityManager == null) {
            return 0;
        } else if (connectivityManager.getActiveNetworkInfo() != null) {
            return connectivityManager.getActiveNetworkInfo().getType();
        } else {
            return -1; // type cannot be determined or network disconnected
        }
    }

    /**
     * Produces "wifi", "mobile-" followed by the telephony type number (for example "mobile-13"),
     * or "unknown" for any other connection type or for no connection.
     */
    public String getNetworkName() {
        int type = getActiveNetworkType();
        if (type == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            return "mobile-" + getNetworkType();
        } else {
            return "unknown";
        }

    }

    /**
     * Parses names in the form getNetworkName produces: null, empty, "unknown" or unrecognised
     * text give -1, "wifi" gives 0, and "mobile-N" gives 3 for N = 13, 2 for the nine listed types
     * and 1 otherwise; for example "mobile-8" gives 2.
     */
    public int networkNameToType(String name) {
        int type;
        if (name == null || name.length() == 0 || name.equals("unknown")) { // unknown
            type = -1;
        } else if (name.equals("wifi")) {
            type = 0;
        } else if (name.length() > 7
                && name.substring(0, 7).equals("mobile-")) {
            // The text after the 7-character prefix must be a decimal integer; a name such as
            // "mobile-x" makes parseInt throw NumberFormatException to the caller.
            int typeNo = Integer.parseInt(
                    name.substring(7, name.length()), 10);
            switch (typeNo) {
                case 3:
                case 5:
                case 6:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                    type = 2;
                    break;
                case 13: // NETWORK_TYPE_LTE
                    type = 3;
                    break;
                default:
                    type = 1;
            }
        } else {
            type = -1;
        }
        return type;
    }

    /**
     * Returns true as soon as any network reported by the deprecated getAllNetworkInfo is
     * CONNECTED; a null manager, a null array or any exception during the scan gives false.
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkConnected(ConnectivityManager manager) {
        if (manager == null) {
            return false;
        }
        try {
            NetworkInfo[] info = manager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

}
