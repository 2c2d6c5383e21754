/*
 * Holds everything needed to start a page download until the user confirms. On OK the dialog is
 * dismissed, and the stored URL, file name, content disposition, MIME type and listener are passed
 * unchanged to the manager's web download task.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;

/** OK button of the page-download dialog: closes it and starts downloading the file. */
public class WebDownloadConfirmListener implements DialogInterface.OnClickListener {
    final HotwordsDownloadManager manager;
    final Context context;
    final String downloadUrl;
    final String fileName;
    final String contentDisposition;
    final String mimeType;
    final DownloadListener5 listener;

    public WebDownloadConfirmListener(HotwordsDownloadManager manager, Context context, String downloadUrl,
            String fileName, String contentDisposition, String mimeType, DownloadListener5 listener) {
        this.manager = manager;
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.fileName = fileName;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The dialog is dismissed before the download task is added, and the listener is handed on
        // together with the task.
        manager.addWebDownloadTask(context, downloadUrl, fileName, contentDisposition, mimeType, listener);
    }
}
