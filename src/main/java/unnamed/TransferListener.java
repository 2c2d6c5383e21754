package unnamed;

/**
 * Told by an HttpDownloader when a file download starts, how far it has come, and when it ends.
 */
public interface TransferListener {
    void onStartTransfer(int total);

    void onTransfer(int current, int total);

    void onFinishTransfer(int current, int total);
}
