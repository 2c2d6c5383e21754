package com.sohu.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/** Small shared helpers: tolerant number and date parsing, URLs, and opening downloaded files. */
public class CommonUtil {
    private static final AtomicInteger sNotificationId = new AtomicInteger(1000);

    public static int parseInt(String text, int fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int parseIntOr(String text, int fallback) {
        return parseInt(text, fallback);
    }

    public static long parseLong(String text, long fallback) {
        Long value = parseLongValue(text);
        return value == null ? fallback : value;
    }

    /** The number, or null when the text is not one. */
    public static Long parseLongValue(String text) {
        if (text == null) {
            return null;
        }
        try {
            return Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static float parseFloat(String text, float fallback) {
        if (text == null) {
            return fallback;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** Milliseconds of the text read with the pattern, or null when it does not match. */
    public static Long parseTime(String pattern, String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text.trim()).getTime();
        } catch (Exception e) {
            return null;
        }
    }

    /** A timestamp given as milliseconds, or else as "yyyy-MM-dd HH:mm:ss"; null otherwise. */
    public static Long parseTimestamp(String text) {
        Long value = parseLongValue(text);
        return value != null ? value : parseTime("yyyy-MM-dd HH:mm:ss", text);
    }

    /** The time in the pattern, or null when there is no time. */
    public static String formatDate(String pattern, Long time) {
        if (time == null) {
            return null;
        }
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    /** The date of the time in the user's date format, or null when the time is not set. */
    public static String formatDisplay(Context context, long time) {
        if (time <= 0) {
            return null;
        }
        return android.text.format.DateFormat.getDateFormat(context).format(new Date(time));
    }

    /** The text as a web address: an address without a scheme gets "http://". */
    public static String formatUrl(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        return url.contains("://") ? url : "http://" + url;
    }

    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
    }

    public static boolean stringEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** A new id for each download notification, so they do not replace one another. */
    public static int generateNotificationId() {
        return sNotificationId.incrementAndGet();
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Opens the file with an app for its type; apk files go to the installer. */
    public static void openFile(Context context, String path) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(path);
        if ("apk".equalsIgnoreCase(ext)) {
            installApk(context, path);
            return;
        }
        String type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
