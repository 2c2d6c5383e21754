/*
 * Sets the "download_apk" status notification to DOWNLOADING for the captured id and name.
 * ProgressDownloadListener.onProgress posts one task per progress callback, passing its progress
 * as downloaded, its downloadSize as total and its tag as filePath.
 */
package unnamed;

class DownloadingProgressTask implements Runnable {
    final ProgressDownloadListener listener;
    final int code;
    final String apkName;
    final int downloaded;
    final int total;
    final String filePath;

    DownloadingProgressTask(ProgressDownloadListener listener, int code,
                            String apkName, int downloaded, int total, String filePath) {
        this.listener = listener;
        this.code = code;
        this.apkName = apkName;
        this.downloaded = downloaded;
        this.total = total;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        CustomNotificationHelper.showStatusNotification(listener.context, DownloadStatus.DOWNLOADING,
                "download_apk", code, apkName, downloaded, total, filePath);
    }
}
