/*
 * A DownloadListener5 for silent downloads. Only start, already-running and finish post work with
 * an effect; progress, pause and failure post the empty IdleTask runnables. All callbacks go
 * through HotwordsEntranceController.postToMainThread, so any toasts appear on the main thread.
 */
package unnamed;

import android.content.Context;

final class SilentDownloadListener extends NoOpDownloadListener {
    final Context context;

    SilentDownloadListener(Context context) {
        super();
        this.context = context;
    }

    @Override
    public void onAlreadyRunning(String tag, final String name) {
        HotwordsEntranceController.postToMainThread(context, new AlreadyStartedToast(this, name));
    }

    @Override
    public void onStart(int sourceid, String name, int status, int reason,
                        String tag) {
        // tag is passed as the toast's apkName; a nonzero status, such as a resumed byte count
        // from the shown downloader, suppresses the toast.
        HotwordsEntranceController.postToMainThread(context, new StartedToast(this, status, tag));
    }

    @Override
    public void onProgress(int sourceid, String name, int progress,
                           int downloadSize, String tag) {
        HotwordsEntranceController.postToMainThread(context, new IdleTaskOne(this));
    }

    @Override
    public void onPaused(int sourceid, String name, int progress,
                         int downloadSize, String tag) {
        HotwordsEntranceController.postToMainThread(context, new IdleTaskTwo(this));
    }

    @Override
    public void onFailed(int sourceid, String name, String tag) {
        HotwordsEntranceController.postToMainThread(context, new IdleTaskThree(this));
    }

    @Override
    public void onFinished(int sourceid, String name, String tag,
                           String channelName, String mcanPackage) {
        // sourceid, name, channelName and mcanPackage fill code, apkName, packageName and
        // jsSource; tag is dropped.
        HotwordsEntranceController.postToMainThread(context, new DownloadFinishedTask(
                this, sourceid, name, channelName, mcanPackage));
    }
}
