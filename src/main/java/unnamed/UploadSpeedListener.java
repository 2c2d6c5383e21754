package unnamed;

/**
 * Told the upload speed (KB/s, as text) of an HttpDownloader post.
 */
public interface UploadSpeedListener {
    void onSpeed(String velocity);
}
