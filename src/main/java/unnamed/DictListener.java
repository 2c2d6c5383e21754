package unnamed;

/**
 * Listener of an InternetConnection's word list: download progress, the first word, each learned
 * word, and the end of the list.
 */
public interface DictListener {
    void onProgress(DownloadEvent event);

    void onDone(LearnWordEvent event);

    void onStart();

    void onCancel();
}
