package unnamed;

/** Outcome of a notification's download: cancelled, no connection, failed (each with its id), or done. */
public interface DownloadStateListener {
    void onCancelled(int id, String message);

    void onConnectFailed(int id, String message);

    void onError(int id, String message);

    void onFinished();
}
