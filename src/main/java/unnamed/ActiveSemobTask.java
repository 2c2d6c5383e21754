/*
 * Clears the stored active channel-name flag and, when the installed check passes, records the
 * channel once per stored flag. If HotwordsDownloadManager holds a non-empty name for the context,
 * the flag is set to "" and, when BrowserLauncher reports the package installed, the constructor's
 * channelName is recorded through AppLastTimeHelper.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;

public class ActiveSemobTask implements Runnable {
    final HotwordsDownloadManager manager;
    private Context context;
    private String channelName;

    public ActiveSemobTask(HotwordsDownloadManager manager, Context context,
            String channelName) {
        this.manager = manager;
        this.context = context;
        this.channelName = channelName;
    }

    @Override
    public void run() {
        // The flag is emptied before the install check, so a run that finds the package missing
        // still uses it up, and later runs return here.
        if (TextUtils.isEmpty(HotwordsDownloadManager
                .getActiveSemobChannelName(context))) {
            return;
        }
        // Flag 置空
        HotwordsDownloadManager.saveActiveSemobChannelName(context, "");

        // 先判断安装包是否已安装
        boolean isSemobInstall = BrowserLauncher.isSemobInstalled(context);
        Logger2.d("active semob", "isSemobInstall = " + isSemobInstall);
        if (isSemobInstall) {
            Logger2.d("active semob", "after 3 min action");
            AppLastTimeHelper.getInstance().recordActiveChannel(
                    context, channelName);
        }

    }
}
