package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * The push connection's name for the push log, with the calls only the connection makes, and
 * the tagged console log other parts write through it.
 */
public class Logger3 extends ExceptionReporter {

    public static String toStackString(Throwable e) {
        return getStackTrace(e);
    }

    /** An error line: written to the log while the error log is on. */
    public static void logError(Context context, String message) {
        writeLog(context, message);
    }

    public static void logTag(String tag, String message) {
        Log.d(tag, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, String.valueOf(message), e);
    }

    public static void logError(String tag, String message, Throwable e) {
        Log.e(tag, String.valueOf(message), e);
    }

    /** The log written so far, "" when there is none. */
    public static String getLogs(Context context) {
        try (InputStream in = context.openFileInput(LOG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
