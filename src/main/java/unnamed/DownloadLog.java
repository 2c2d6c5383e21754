/*
 * Static helpers that hand messages straight to android.util.Log; trace and print use one fixed
 * tag, the other methods use the caller's tag.
 */
package unnamed;

import android.util.Log;

/** Debug log of the download, config and crash code; every level writes to the platform log. */
public class DownloadLog {
    private static final String TAG = "HotwordsDownload";

    public static void trace() { Log.d(TAG, "trace"); }
    /**
     * String.valueOf writes a null message as the text "null" instead of passing null on.
     */
    public static void print(String msg) { Log.d(TAG, String.valueOf(msg)); }
    public static void verbose(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void warn(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    /**
     * Log.e adds the throwable's stack trace after the message.
     */
    public static void logException(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
}
