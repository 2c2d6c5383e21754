/*
 * Carries a download's details across the no-wifi warning. When the user goes on, the warning is
 * dismissed and every saved value, including the size and the wifi state, is passed unchanged to
 * the manager's page-download dialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;

/** Next button of the no-wifi warning: closes it and goes on to the page-download dialog. */
public class WifiDialogNextListener implements DialogInterface.OnClickListener {
    final HotwordsDownloadManager manager;
    final Context context;
    final String downloadUrl;
    final long size;
    final String fileName;
    final String contentDisposition;
    final String mimeType;
    final DownloadListener5 listener;
    final boolean isWifiState;

    public WifiDialogNextListener(HotwordsDownloadManager manager, Context context, String downloadUrl, long size,
            String fileName, String contentDisposition, String mimeType, DownloadListener5 listener,
            boolean isWifiState) {
        this.manager = manager;
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.size = size;
        this.fileName = fileName;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.listener = listener;
        this.isWifiState = isWifiState;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The warning is dismissed before the next dialog is opened, so the warning does not stay
        // behind it.
        dialog.dismiss();
        manager.downloadWebFileDialog(context, downloadUrl, size, fileName, contentDisposition, mimeType,
                listener, isWifiState);
    }
}
