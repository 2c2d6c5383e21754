package unnamed;

/**
 * Told by an HttpDownloader how much of a response it has written so far.
 */
public interface TransferObserver {
    void onProgress(TransferProgress progress);
}
