package com.sohu.inputmethod.qrapk.dowload;

/**
 * Told each step of a QR app download, by its address: prepared, started, progress, paused,
 * cancelled, finished, or failed with an error code.
 */
public interface QrAPKDownloadController$QrApkFileDownloadListener {
    void onPrepareDownload(String url, int current, int total);

    void onStartDownload(String url, int current, int total);

    void onDownloading(String url, int current, int total);

    void onPauseDownload(String url, int current, int total);

    void onCancelDownload(String url, int current, int total);

    void onFinishDownload(String url, int current, int total);

    void onDownloadError(String url, int code);
}
