/*
 * Builds paths under external storage for the app's cache tree and a shared-image temp folder.
 * Every public method goes through returnFilePath. That method returns null when FileUtils reports
 * no SD card; otherwise it creates the directory and appends the file name.
 */
package com.lormetec.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class Paths {

    /**
     * These constants are computed once, on first use, from the external storage directory. The
     * trailing slashes let file names be appended directly.
     */
    public interface Path {
        final String SD_CARD = Environment.getExternalStorageDirectory()
                .toString();
        final String ROOT = SD_CARD + "/lormetec/";

        final String CACHE = ROOT + "cache/";
        final String CACHE_SOGOU = CACHE + "vendor/";

        final String SHARE_IMAGE_NAME = "tgl_share";
        final String SHARE_TEMP = SD_CARD + "/.shareTemp/";
    }

    /**
     * @return cache directory path, or null without an SD card
     */
    public static String cacheFilePath() {
        return returnFilePath(Path.CACHE, "");
    }

    /**
     * Dots in the platform name become underscores, so "a.b.c" maps to url + "a_b_c". url is used
     * as a directory, so it needs a trailing slash.
     */
    public static String latelyShareFilePath(String url, String platName) {
        return returnFilePath(url, platName.replace(".", "_"));
    }

    public static String latelyShareConfigFilePath(String url) {
        return returnFilePath(url, "config");
    }

    public static String shareJpgTempPath() {
        return shareJpgTempPath(Path.SHARE_IMAGE_NAME);
    }

    /**
     * A null or empty name is replaced by the current time in milliseconds.
     */
    public static String shareJpgTempPath(String fileName) {
        return shareTempPath((TextUtils.isEmpty(fileName) ? System
                .currentTimeMillis() : fileName) + ".jpg");
    }

    /**
     * Named by milliseconds, so two calls in the same millisecond return the same path.
     */
    public static String shareGifTempPath() {
        return shareTempPath(System.currentTimeMillis() + ".gif");
    }

    private static String shareTempPath(String fileName) {
        return returnFilePath(Path.SHARE_TEMP, fileName);
    }

    private static String returnFilePath(String dir, String fileName) {
        if (!FileUtils.hasSDCard()) {
            return null;
        }
        File file = new File(dir);
        if (!file.exists()) {
            // The result of mkdirs is not checked, so the path is returned even when the directory
            // could not be created.
            file.mkdirs();
        }

        return dir + fileName;
    }

}
