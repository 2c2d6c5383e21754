package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * The push client's log: lines tagged with a level (0 error, 2 trace) are written to a local
 * file while the push settings allow it, and error reports are kept for the next upload.
 */
public class ExceptionReporter {

    private static final String TAG = "PushLog";
    static final String LOG_FILE = "file_log.txt";

    protected ExceptionReporter() {
    }

    /** A log line: time, level and text. */
    public static String buildMessage(int level, String text) {
        return System.currentTimeMillis() + "|" + level + "|" + text;
    }

    public static String wrap(int level, String text) {
        return buildMessage(level, text);
    }

    public static String format(int level, String text) {
        return buildMessage(level, text);
    }

    public static String getStackTrace(Throwable e) {
        StringWriter out = new StringWriter();
        e.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    public static String stackTrace(Throwable e) {
        return getStackTrace(e);
    }

    /** Device and app summary recorded on the server's "temp" request. */
    public static String buildReport(Context context) {
        return buildMessage(2, "model=" + Build.MODEL + ";sdk=" + Build.VERSION.SDK_INT
                + ";package=" + context.getPackageName());
    }

    /** Appends an error line (level 0) or, with the trace log on, any line to the log file. */
    public static void writeLog(Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        boolean error = message.contains("|0|");
        String key = error ? "errorlog_enabled" : "commlog_enabled";
        if (!PushPrefs.getPreferences(context, "push_service_setting").getBoolean(key, error)) {
            return;
        }
        try (FileOutputStream out = context.openFileOutput(LOG_FILE, Context.MODE_APPEND)) {
            out.write((message + "\n").getBytes("UTF-8"));
        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    public static void record(Context context, String message) {
        writeLog(context, message);
    }

    public static void log(Context context, String message) {
        writeLog(context, message);
    }

    public static void record(String message) {
        Log.i(TAG, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    /** Keeps an error report for upload while reporting is on. */
    public static void uploadLog(Context context, String message) {
        if (context != null && PushPrefs.getPreferences(context, "push_service_setting").getBoolean("report_enabled", true)) {
            PushPrefs.getPreferences(context, "push_service_setting").edit().putString("pending_report", message).commit();
        }
    }

    public static void report(Context context, String message) {
        uploadLog(context, message);
    }
}
