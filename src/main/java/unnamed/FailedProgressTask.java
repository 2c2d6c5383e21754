/*
 * Sets the "download_apk" notification to FAILURE for the captured id and name, passing 0 for both
 * byte counts; ProgressDownloadListener.onFailed posts it with its tag as filePath.
 */
package unnamed;

class FailedProgressTask implements Runnable {
    final ProgressDownloadListener listener;
    final int code;
    final String apkName;
    final String filePath;

    FailedProgressTask(ProgressDownloadListener listener, int code,
                       String apkName, String filePath) {
        this.listener = listener;
        this.code = code;
        this.apkName = apkName;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        // apkName must be non-null here, because toString() is called on it.
        CustomNotificationHelper.showStatusNotification(listener.context,
                DownloadStatus.FAILURE, "download_apk",
                code, apkName.toString(), 0, 0, filePath);
    }
}
