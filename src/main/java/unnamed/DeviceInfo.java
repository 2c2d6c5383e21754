package unnamed;

import android.content.Context;
import android.os.Build;

/** Device facts used to pick a notification look. */
public class DeviceInfo {

    /** The maker's name for the system build, such as its brand. */
    public static String getRomName(Context context) {
        return Build.MANUFACTURER;
    }
}
