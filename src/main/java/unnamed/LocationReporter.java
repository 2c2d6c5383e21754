package unnamed;

import android.content.Context;

/** The one location reporter of the push service; the server's "collect_map_lbs" commands need it. */
public class LocationReporter {
    private static LocationReporter instance;
    private final Context context;

    private LocationReporter(Context context) {
        this.context = context;
    }

    public static synchronized LocationReporter getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new LocationReporter(context.getApplicationContext());
        }
        return instance;
    }

    /** Debug trace of the wifi scanning that feeds the location reports. */
    public static void log(String message) {
        android.util.Log.d("LocationReporter", message);
    }
}
