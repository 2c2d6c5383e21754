package unnamed;

import android.content.DialogInterface;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;

/** Cancel button of a download dialog: closes it and downloads nothing. */
public class WebDownloadCancelListener implements DialogInterface.OnClickListener {
    final HotwordsDownloadManager manager;

    public WebDownloadCancelListener(HotwordsDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
