/*
 * Captures everything the browser-package download needs when the dialog is built, and on the
 * dialog's OK hands it unchanged to the download manager.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

/** OK button of the browser-package dialog: closes it and starts downloading the package. */
public class ApkDialogConfirmListener implements DialogInterface.OnClickListener {
    final HotwordsDownloadManager manager;
    final Context context;
    final ConfigItem configItem;
    final String url;
    final DownloadListener5 listener;
    /**
     * Passed through as given; this listener does no network check of its own.
     */
    final boolean isWifiState;

    public ApkDialogConfirmListener(HotwordsDownloadManager manager, Context context, ConfigItem configItem,
            String url, DownloadListener5 listener, boolean isWifiState) {
        this.manager = manager;
        this.context = context;
        this.configItem = configItem;
        this.url = url;
        this.listener = listener;
        this.isWifiState = isWifiState;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed before the task is added, so it closes even if adding the task
        // throws.
        dialog.dismiss();
        manager.addSemobApkDownloadTask(context, configItem, url, listener, isWifiState);
    }
}
