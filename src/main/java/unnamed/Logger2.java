/*
 * Writes to the Android log at debug, verbose, info, warn or error level; every named alias ends
 * in one of d, v, i, w or e. Messages pass through String.valueOf, so a null message prints as
 * "null" instead of failing. init does nothing, so no setup call is needed before logging.
 */
package unnamed;

import android.util.Log;

/**
 * Debug log of the browser and push code. Every level writes to the platform log; a call with one
 * argument logs under the tag "Hotwords".
 */
public class Logger2 {
    private static final String TAG = "Hotwords";

    public static void init() {
    }

    public static void d(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void v(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    /**
     * These one-argument aliases, like logInfo(msg) below, log under the fixed "Hotwords" tag.
     */
    public static void trace(String msg) { d(msg); }
    public static void log(String msg) { d(msg); }
    public static void log(String tag, String msg) { d(tag, msg); }
    public static void debug(String tag, String msg) { d(tag, msg); }
    public static void debugMessage(String msg) { d(msg); }
    public static void logDebug(String msg) { d(msg); }
    public static void logDebug(String tag, String msg) { d(tag, msg); }
    public static void debug(String msg) { d(msg); }
    public static void info(String tag, String msg) { i(tag, msg); }
    public static void logInfo(String tag, String msg) { i(tag, msg); }
    public static void logInfo(String msg) { i(TAG, msg); }
    public static void warn(String tag, String msg) { w(tag, msg); }
    public static void error(String tag, String msg) { e(tag, msg); }
    public static void logError(String tag, String msg) { e(tag, msg); }
}
