package unnamed;

/**
 * Listener of a resumable HttpDownloader download; onContentLength returning 0 stops it.
 */
public interface ProgressListener {
    void onStart();

    int onContentLength(int total);

    void onProgress(int current, int total);

    void onPause(int current, int total);

    void onCancel();

    void onComplete(int current, int total);

    void onIncomplete(int current, int total);
}
