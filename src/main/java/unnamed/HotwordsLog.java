/*
 * Writes formatted Android log lines. Each public level method passes a fixed stack depth to one
 * synchronized writer. That writer drops the message unless logging is enabled for the default
 * tag. Otherwise it prefixes the thread name and id, appends the caller's file and line, and adds
 * any throwable's trace.
 */
package unnamed;

import android.util.Log;

public class HotwordsLog {
    private static String defaultTag = "hwid";
    private static String logTag = "hwid";
    private static String logPrefix = "";

    public static void logInfo(String tag, String msg) {
        writeLog(Log.INFO, tag, msg, null, 2);
    }

    public static void logWarn(String tag, String msg) {
        writeLog(Log.WARN, tag, msg, null, 2);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        writeLog(Log.ERROR, tag, msg, tr, 2);
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    private synchronized static void writeLog(int priority, String subTag, String msg,
            Throwable tr, int stackIndex) {
        // The gate checks defaultTag, not subTag, so the isLoggable level set for the default tag
        // controls every sub tag.
        if (!isLoggable(priority)) {
            return;
        }

        try {
            msg = "[" + Thread.currentThread().getName() + "-"
                    + Thread.currentThread().getId() + "]" + msg;

            // A fresh Throwable's trace starts at writeLog (index 0). Index 1 is logInfo, logWarn
            // or logError, so index 2 is their caller; adding another call layer would shift this.
            StackTraceElement[] stes = (new Throwable()).getStackTrace();
            if (stes.length > stackIndex) {
                msg = msg + "(" + logTag + "/" + stes[stackIndex].getFileName() + ":"
                        + stes[stackIndex].getLineNumber() + ")";
            } else {
                msg = msg + "(" + logTag + "/" + "unknown source" + ")";
            }

            if (tr != null) {
                msg += "\n" + getStackTraceString(tr);
            }

            Log.println(priority, logPrefix + subTag, msg);
        } catch (Exception e) {
            Log.e(defaultTag, "call writeLog cause:" + e.toString(), e);
        }
    }

    private static boolean isLoggable(int priority) {
        return Log.isLoggable(defaultTag, priority);
    }
}
