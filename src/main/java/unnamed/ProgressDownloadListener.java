/*
 * A DownloadListener5 for downloads with a visible progress notification. Each callback wraps its
 * arguments in a Runnable and posts it through HotwordsEntranceController.postToMainThread, so
 * notifications and toasts come from the main thread no matter which thread calls in.
 */
package unnamed;

import android.content.Context;

final class ProgressDownloadListener extends NoOpDownloadListener {
    final Context context;

    ProgressDownloadListener(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onAlreadyRunning(String tag, final String name) {
        HotwordsEntranceController.postToMainThread(context, new ProgressAlreadyStartedToast(this, name));
    }

    @Override
    public void onStart(int sourceid, String name, int status, int reason,
                        String tag) {
        // The task receives tag as its apkName, sourceid as its totalSize and name as its
        // filePath; with the shown downloader, status is the resumed byte count.
        HotwordsEntranceController.postToMainThread(context, new StartedProgressTask(this, status, tag, sourceid, name, reason));
    }

    @Override
    public void onProgress(int sourceid, String name, int progress,
                           int downloadSize, String tag) {
        HotwordsEntranceController.postToMainThread(context, new DownloadingProgressTask(this, sourceid, name, progress, downloadSize, tag));
    }

    @Override
    public void onPaused(int sourceid, String name, int progress,
                         int downloadSize, String tag) {
        HotwordsEntranceController.postToMainThread(context, new PausedProgressTask(this, sourceid, name, progress, downloadSize, tag));
    }

    @Override
    public void onFailed(int sourceid, String name, String tag) {
        HotwordsEntranceController.postToMainThread(context, new FailedProgressTask(this, sourceid, name, tag));
    }

    @Override
    public void onFinished(int sourceid, String name, String tag,
                           String channelName, String mcanPackage) {
        // name and channelName fill the task's apkName and packageName, tag becomes filePath, and
        // mcanPackage becomes jsSource.
        HotwordsEntranceController.postToMainThread(context, new SuccessProgressTask(this, sourceid, name, channelName, tag, mcanPackage));
    }
}
