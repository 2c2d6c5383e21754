/*
 * Static wrappers over a single SharedPreferences file opened with MODE_MULTI_PROCESS and reopened
 * on each access. Every write uses commit, which writes to disk before returning, so a caller on
 * the main thread waits for it. Several methods are aliases of one another that only fill in a
 * default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one settings file the hotwords and push code keep their flags, times and ids in.
 * Values missing from the file read as the given default, else false, 0 or "".
 */
public class SharedPrefsHelper {
    private static final String PREFS_NAME = "hotwords_shared_preferences";

    private static SharedPreferences prefs(Context context) {
        // Opening the file on every call, rather than keeping one instance, lets
        // MODE_MULTI_PROCESS reload it after another process has changed it.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBooleanOrDefault(Context context, String key, boolean defValue) {
        return getBoolean(context, key, defValue);
    }

    public static boolean getFlag(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    public static void saveBoolean(Context context, String key, boolean value) {
        putBoolean(context, key, value);
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static long getLong(Context context, String key, long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    /**
     * A missing key reads as 0, so a time that was never saved looks like the start of the epoch.
     */
    public static long getLong(Context context, String key) {
        return getLong(context, key, 0L);
    }

    public static long readLong(Context context, String key) {
        return getLong(context, key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static void saveLong(Context context, String key, long value) {
        putLong(context, key, value);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as the empty string, e.g. getString(ctx, "id") before any putString
        // gives "".
        return getString(context, key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }
}
