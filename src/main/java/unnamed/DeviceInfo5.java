package unnamed;

import android.content.Context;
import android.provider.Settings;

/** The device ids the push connection signs in with: the system's Android id. */
public class DeviceInfo5 {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getDeviceUid(Context context) {
        return getDeviceId(context);
    }
}
