package unnamed;

import android.content.Context;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;

/** Opens a downloaded browser package for installing, a while after it was asked for. */
public class ApkOpenDelayTask implements Runnable {
    final HotwordsDownloadManager manager;
    final Context context;
    final String downloadUrl;
    final String channelName;

    public ApkOpenDelayTask(HotwordsDownloadManager manager, Context context, String downloadUrl, String channelName) {
        this.manager = manager;
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.channelName = channelName;
    }

    @Override
    public void run() {
        manager.openApkFile(context, downloadUrl, channelName);
    }
}
