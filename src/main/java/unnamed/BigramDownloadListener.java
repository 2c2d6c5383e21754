/*
 * Turns each bigram download report into a message for the bigram screen's handler, so the screen
 * changes on the handler's own thread and not the downloader's; install reports post nothing.
 */
package unnamed;

import com.sohu.inputmethod.settings.BigramInfoActivity;

/** Turns the bigram download's reports into the screen's handler messages (sizes in arg1, arg2). */
public class BigramDownloadListener implements DownloadListener2 {

    final BigramInfoActivity activity;

    public BigramDownloadListener(BigramInfoActivity activity) {
        this.activity = activity;
    }

    private void post(int what, int totalSize, int downloadedSize) {
        BigramInfoActivity.getHandler(activity).obtainMessage(what, totalSize, downloadedSize).sendToTarget();
    }

    @Override
    public void onDownloadStart(String name, int totalSize) {
        // A start carries 0 downloaded bytes, so the bar and percent begin empty.
        post(BigramInfoActivity.ACTION_UPDATE_DOWNLOAD_START, totalSize, 0);
    }

    @Override
    public void onDownloadProgress(String name, int totalSize, int downloadedSize) {
        // Progress reuses the start action, so each report also shows the downloading panel again,
        // not only the bar and percent.
        post(BigramInfoActivity.ACTION_UPDATE_DOWNLOAD_START, totalSize, downloadedSize);
    }

    @Override
    public void onDownloadPaused(String name, int totalSize, int downloadedSize) {
        post(BigramInfoActivity.ACTION_UPDATE_DOWNLOAD_PAUSE, totalSize, downloadedSize);
    }

    @Override
    public void onDownloadCompleted(String name, int totalSize, int downloadedSize) {
        post(BigramInfoActivity.ACTION_UPDATE_DOWNLOAD_COMPLETE, totalSize, downloadedSize);
    }

    @Override
    public void onDownloadFailed(String name, int totalSize, int downloadedSize) {
        post(BigramInfoActivity.ACTION_UPDATE_DOWNLOAD_ERROR, totalSize, downloadedSize);
    }

    /**
     * Install events are ignored; the completion message has already switched the screen.
     */
    @Override
    public void onInstallStart(String name, int totalSize, int downloadedSize) {
    }

    @Override
    public void onInstallFinished(String name, int totalSize, int downloadedSize) {
    }
}
