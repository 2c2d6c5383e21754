package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * What a device report says about the phone: board, CPU, memory, maker, model, screen and the
 * Android id. Identifiers the app may not read (IMEI, IMSI, MAC, advertising id) stay empty.
 */
public class DeviceInfo2 {
    private static DeviceInfo2 instance;

    public String imei = "";
    public String board = Build.BOARD;
    public String cpu = Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    /** Total memory in MB. */
    public long ram;
    public String manufacturer = Build.MANUFACTURER;
    public String model = Build.MODEL;
    /** Width x height in pixels. */
    public String resolution;
    public String mac = "";
    public String imsi = "";
    public String androidId;
    public String adv = "";
    /** The app's data folder. */
    public String file;
    /** Android id and model joined into one stable device key. */
    public String dfuuid;

    private DeviceInfo2(Context context) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            am.getMemoryInfo(memory);
            ram = memory.totalMem / (1024 * 1024);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        resolution = dm.widthPixels + "x" + dm.heightPixels;
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        file = context.getFilesDir().getParent();
        dfuuid = java.util.UUID.nameUUIDFromBytes((androidId + model).getBytes()).toString();
    }

    public static synchronized DeviceInfo2 getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceInfo2(context.getApplicationContext());
        }
        return instance;
    }
}
