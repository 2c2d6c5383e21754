package unnamed;

/**
 * A screen following a file download by its address: how far it got (bytes downloaded of the
 * total) as it is prepared, starts, pauses, is canceled, completes and finishes, or its error.
 */
public interface DownloadListener {

    void onPrepare(String url, int downloaded, int total);

    void onStart(String url, int downloaded, int total);

    void onComplete(String url, int downloaded, int total);

    void onPause(String url, int downloaded, int total);

    void onCancel(String url, int downloaded, int total);

    void onFinish(String url, int downloaded, int total);

    void onError(String url, int errorCode);
}
