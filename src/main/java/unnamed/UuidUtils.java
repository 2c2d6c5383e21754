/*
 * Keeps a device-wide identifier in Settings.System under one fixed key, so every app that reads
 * that key sees the same value. getOrCreateUuid returns the stored value, or stores and returns
 * the device id from DeviceInfo5 when the key is empty; resetUuid overwrites it with a new random
 * value.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Random;
import java.util.UUID;

public class UuidUtils {

    public static String getOrCreateUuid(Context context) {
        if (context == null)
            return null;
        String ret = Settings.System.getString(context.getContentResolver(), "SOGOU_UUID");
        // TextUtils.isEmpty treats both a missing setting (null) and an empty string as absent.
        if (TextUtils.isEmpty(ret)) {
            ret = DeviceInfo5.getDeviceId(context);
            Settings.System.putString(context.getContentResolver(), "SOGOU_UUID", ret);
        }
        return ret;
    }

    public static void resetUuid(Context context) {
        if (context == null)
            return;
        String uuid = generateUuid(context);
        Settings.System.putString(context.getContentResolver(), "SOGOU_UUID", uuid);
    }

    private static String generateUuid(Context context) {
        // The result is a four-letter prefix, a 36-character random UUID and 15 digits, 55
        // characters in all.
        return "ACME" + UUID.randomUUID().toString() + generateRandomDigits();
    }

    private static String generateRandomDigits() {
        String digits = "";
        Random rnd = new Random();
        // Each pass appends one digit from 0 to 9, leading zeros included, so the result always
        // has exactly 15 characters.
        for (int i = 0; i < 15; ++i) {
            digits += rnd.nextInt(10);
        }
        return digits;
    }
}
