package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;

/**
 * Tells whether a downloaded file is complete: the length the server announced is kept under the
 * file's path when a download starts, and a file counts as complete once it has that length.
 */
public class ApkFileChecker {

    public static void saveContentLength(Context context, String path, long length) {
        SharedPrefsHelper.putLong(context, "download_length_" + path, length);
    }

    private static boolean isComplete(Context context, File file) {
        long length = SharedPrefsHelper.getLong(context, "download_length_" + file, 0L);
        return file.exists() && length > 0 && file.length() == length;
    }

    /** The browser package from this URL is downloaded whole. */
    public static boolean hasCompletedApk(Context context, String url) {
        return !TextUtils.isEmpty(url)
                && isComplete(context, HotwordsDownloadManager.getSemobApkDownloadFile(url, context));
    }

    public static boolean isApkReady(Activity activity, String url) {
        return hasCompletedApk(activity, url);
    }

    /** The package file is there to open (whole or not, the installer decides). */
    public static boolean apkFileExists(Context context, String url) {
        return !TextUtils.isEmpty(url) && HotwordsDownloadManager.getSemobApkDownloadFile(url, context).exists();
    }

    public static boolean hasCompletedFile(Context context, String url, String fileName) {
        return isComplete(context, HotwordsDownloadManager.getWebDownloadFile(url, fileName));
    }

    /** A download of the URL may start: there is a URL and a network to fetch it over. */
    public static boolean canDownload(Activity activity, String url) {
        return !TextUtils.isEmpty(url) && AppUtils2.isNetworkConnected(activity);
    }
}
