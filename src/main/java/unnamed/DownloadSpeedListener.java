package unnamed;

/**
 * Told the download speed (KB/s, as text) of a finished HttpDownloader response.
 */
public interface DownloadSpeedListener {
    void onSpeed(String velocity);
}
