package unnamed;

/**
 * Hears how each expression package of a download task fares, by the package's id: started,
 * waiting, progress, finished, failed, canceled or stopped. onContentLength returns 0 to cancel a
 * download that would not fit, 1 to go on.
 */
public interface DownloadCallback3 {

    void onDownloadStarted(int id);

    void onDownloadPending(int totalSize, int id);

    int onContentLength(int contentLength, int id);

    void onDownloadProgress(int progress, int id);

    void onDownloadFinished(int id);

    void onDownloadFailed(int id);

    void onDownloadCanceled(int id);

    void onDownloadStopped(int id);
}
