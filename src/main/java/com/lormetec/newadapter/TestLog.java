package com.lormetec.newadapter;

import android.util.Log;

import com.lormetec.util.LogUtils;

/**
 * Controls the appropriate log writing to be written to the logcat
 */
public class TestLog {
    public static final String TIME2 = "lormetec-time";

    private static final String TAG = TestLog.class.getSimpleName();

    /**
     * This is read from LogUtils.isDebug once, when the class loads. Every method below writes
     * nothing while it is false.
     */
    public static boolean DEBUG = LogUtils.isDebug;

    /**
     * Verbose log.
     *
     * @param msg The message you would like logged.
     */
    public static void v(String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    /**
     * The TAG parameter hides the class constant, so the caller's tag is used.
     */
    public static void v(String TAG, String msg) {
        if (DEBUG) {
            Log.v(TAG, msg);
        }
    }

    /**
     * Unlike d and e, txt here is the tag and the message is empty.
     */
    public static void v(String txt, Throwable e) {
        if (DEBUG) {
            Log.v(txt, "", e);
        }
    }

    /**
     * Info log.
     *
     * @param msg The message you would like logged.
     */
    public static void i(String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void i(String TAG, String msg) {
        if (DEBUG) {
            Log.i(TAG, msg);
        }
    }

    /**
     * Debug log.
     *
     * @param msg The message you would like logged.
     */
    public static void d(String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (DEBUG) {
            Log.d(TAG, msg);
        }
    }

    /**
     * txt is the message here; the tag is always TestLog.
     */
    public static void d(String txt, Throwable e) {
        if (DEBUG) {
            Log.d(TAG, txt, e);
        }
    }

    /**
     * Error log.
     *
     * @param msg The message you would like logged.
     */
    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (DEBUG) {
            Log.e(TAG, msg);
        }
    }

    public static void e(String txt, Throwable e) {
        if (DEBUG) {
            Log.e(TAG, txt, e);
        }
    }

    /**
     * Warning log.
     *
     * @param msg The message you would like logged.
     */
    public static void w(String msg) {
        if (DEBUG) {
            Log.w(TAG, msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (DEBUG) {
            Log.w(TAG, msg);
        }
    }

    public static void SystemOut(String msg) {
        if (DEBUG) {
            System.out.println("" + msg);
        }
    }

    /**
     * Logs e.toString() under tag, then prints the stack trace to standard error.
     */
    public static void exception(String tag, Throwable e) {
        if (DEBUG) {
            Log.e(tag, e.toString());
            e.printStackTrace();
        }
    }
}
