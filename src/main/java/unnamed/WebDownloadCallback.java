/*
 * Wraps the caller's download listener. Every event is forwarded unchanged when a listener was
 * given, and a null listener is simply skipped. On completion the callback also opens the finished
 * file, whose path HotwordsDownloadManager builds from the URL and the target name.
 */
package unnamed;

import android.content.Context;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;

/**
 * Listener of one page download: passes each event on to the caller's listener and, when the file
 * is complete, opens it.
 */
public class WebDownloadCallback implements DownloadListener5 {
    final HotwordsDownloadManager manager;
    final DownloadListener5 listener;
    final Context context;

    public WebDownloadCallback(HotwordsDownloadManager manager, DownloadListener5 listener, Context context) {
        this.manager = manager;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onStart(int downloadType, String fileUrl, int startPos, int endPos, String targetFileName) {
        // Each forward checks for null because the listener may be absent.
        if (listener != null) {
            listener.onStart(downloadType, fileUrl, startPos, endPos, targetFileName);
        }
    }

    @Override
    public void onProgress(int downloadType, String fileUrl, int finished, int total, String targetFileName) {
        if (listener != null) {
            listener.onProgress(downloadType, fileUrl, finished, total, targetFileName);
        }
    }

    @Override
    public void onPaused(int downloadType, String fileUrl, int finished, int total, String targetFileName) {
        if (listener != null) {
            listener.onPaused(downloadType, fileUrl, finished, total, targetFileName);
        }
    }

    @Override
    public void onFailed(int downloadType, String fileUrl, String targetFileName) {
        if (listener != null) {
            listener.onFailed(downloadType, fileUrl, targetFileName);
        }
    }

    @Override
    public void onAlreadyRunning(String fileUrl, String fileName) {
        if (listener != null) {
            listener.onAlreadyRunning(fileUrl, fileName);
        }
    }

    @Override
    public void onFinished(int downloadType, String fileUrl, String targetFileName, String extraInfoString1,
            String extraInfoString2) {
        // The caller hears about the finish before the file is opened.
        if (listener != null) {
            listener.onFinished(downloadType, fileUrl, targetFileName, extraInfoString1, extraInfoString2);
        }
        // The file is opened even when no listener is set, using the same URL and file name that
        // the event reports.
        FileOpener.open(context, HotwordsDownloadManager.getWebDownloadFile(fileUrl, targetFileName).toString(),
                true, null);
    }
}
