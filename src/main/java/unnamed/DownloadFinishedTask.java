/*
 * Handles completion for silent downloads by asking CustomNotificationHelper to open the
 * downloaded APK, then notifying MiniPushNotifier when HotwordsDownloadManager classifies jsSource
 * as a JS-originated download. SilentDownloadListener.onFinished fills code, apkName, packageName
 * and jsSource from its sourceid, name, channelName and mcanPackage arguments, in that order.
 */
package unnamed;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;

class DownloadFinishedTask implements Runnable {
    final SilentDownloadListener listener;
    final int code;
    final String apkName;
    final String packageName;
    final String jsSource;

    DownloadFinishedTask(SilentDownloadListener listener, int code,
                         String apkName, String packageName, String jsSource) {
        this.listener = listener;
        this.code = code;
        this.apkName = apkName;
        this.packageName = packageName;
        this.jsSource = jsSource;
    }

    @Override
    public void run() {
        CustomNotificationHelper.openDownloadedApk(listener.context, code, apkName, packageName);
        if (HotwordsDownloadManager.isDownloadApkFromJs(jsSource)) {
            MiniPushNotifier.onOpenApkFinished(listener.context);
        }
    }
}
