package unnamed;

import android.content.Context;

/** Notes the steps of a page download: its start, the size the server gave, its end. */
public class DownloadReporter {

    public static void reportDownloadStart(Context context, String url, String fileName) {
        DownloadLog.info("WebDownloader", "start " + fileName + " from " + url);
    }

    /** Kept so that a later request for the same file finds it complete. */
    public static void reportTotalSize(Context context, String path, long size) {
        ApkFileChecker.saveContentLength(context, path, size);
    }

    public static void reportDownloadFinished(Context context, String fileName) {
        DownloadLog.info("WebDownloader", "finished " + fileName);
    }
}
