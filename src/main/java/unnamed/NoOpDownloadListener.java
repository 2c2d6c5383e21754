package unnamed;

/**
 * Listener of download events
 */
public class NoOpDownloadListener implements DownloadListener5 {

    /**
     * Called while the file is already downloading
     *
     * @param fileUrl  File url
     * @param fileName Target path of downloaded file
     */
    public void onAlreadyRunning(String fileUrl, String fileName) {
    }

    /**
     * Called when download started
     *
     * @param downloadType   Type of download
     * @param fileUrl        File url
     * @param startPos       Downloaded data size
     * @param endPos         without any used yet
     * @param targetFileName Target path of downloaded file
     */
    public void onStart(int downloadType, String fileUrl, int startPos, int endPos, String targetFileName) {
    }

    /**
     * Called when download finished
     *
     * @param downloadType     Type of download
     * @param fileUrl          File url
     * @param targetFileName   Target path of downloaded file
     * @param extraInfoString1 extra info string accompany the downloader
     * @param extraInfoString2 extra info string accompany the downloader
     */
    public void onFinished(int downloadType, String fileUrl, String targetFileName, String extraInfoString1, String extraInfoString2) {
    }

    /**
     * Called when download failed
     *
     * @param downloadType   Type of download
     * @param fileUrl        File url
     * @param targetFileName Target path of downloaded file
     */
    public void onFailed(int downloadType, String fileUrl, String targetFileName) {
    }

    /**
     * Called when there are progress updates
     *
     * @param downloadType   Type of download
     * @param fileUrl        File url
     * @param finished       Downloaded data size
     * @param total          Total data size
     * @param targetFileName Target path of downloaded file
     */
    public void onProgress(int downloadType, String fileUrl, int finished, int total, String targetFileName) {
    }

    /**
     * Called when download paused
     *
     * @param downloadType   Type of download
     * @param fileUrl        File url
     * @param finished       Downloaded data size
     * @param total          Total data size
     * @param targetFileName Target path of downloaded file
     */
    public void onPaused(int downloadType, String fileUrl, int finished, int total, String targetFileName) {

    }
}
