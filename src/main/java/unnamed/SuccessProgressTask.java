/*
 * Handles completion for progress downloads. It asks CustomNotificationHelper to open the APK and
 * sets the "download_apk" notification to SUCCESS with zero byte counts. It then notifies
 * MiniPushNotifier when jsSource marks a JS-originated download.
 */
package unnamed;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;

class SuccessProgressTask implements Runnable {
    final ProgressDownloadListener listener;
    final int code;
    final String apkName;
    final String packageName;
    final String filePath;
    final String jsSource;

    SuccessProgressTask(ProgressDownloadListener listener, int code,
                        String apkName, String packageName, String filePath, String jsSource) {
        this.listener = listener;
        this.code = code;
        this.apkName = apkName;
        this.packageName = packageName;
        this.filePath = filePath;
        this.jsSource = jsSource;
    }

    @Override
    public void run() {
        // The APK is opened before the notification is updated; apkName must be non-null for the
        // toString() call on the next statement.
        CustomNotificationHelper.openDownloadedApk(listener.context, code, apkName, packageName);
        CustomNotificationHelper.showStatusNotification(listener.context,
                DownloadStatus.SUCCESS, "download_apk",
                code, apkName.toString(), 0, 0, filePath);
        if (HotwordsDownloadManager.isDownloadApkFromJs(jsSource)) {
            MiniPushNotifier.onOpenApkFinished(listener.context);
        }
    }
}
