package unnamed;

/**
 * Events of one dictionary download, each naming the download by its tag.
 */
public interface DownloadCallback {

    void onPrepareDownload(String downloadTag);

    void onDownloadProgress(int task, int workload, String downloadTag);

    /** Asked before a download of fileSize bytes starts; 1 goes ahead. */
    int getDownloadChoice(int fileSize, String fullname);

    void onDownloadUpdate(int task, int workload, String downloadTag);

    void onDownloadFailed(String downloadTag, int errorCode);

    /** The download ended without a file; state 0 means it never started. */
    void onDownloadFinished(int state, int detail, String downloadTag);

    void onDownloadSuccess(int replyCode, int fileSize, String downloadTag);

    void onDownloadCancel(String downloadTag);
}
