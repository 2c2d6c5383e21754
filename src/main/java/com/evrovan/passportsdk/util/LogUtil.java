package com.evrovan.passportsdk.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns an exception into text for the exception log.
 */
public class LogUtil {

    /** The exception's stack trace as printed. */
    public static String getExceptionInfo(Throwable e) {
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
