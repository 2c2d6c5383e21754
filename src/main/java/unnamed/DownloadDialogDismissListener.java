package unnamed;

import android.content.DialogInterface;

import sogou.mobile.explorer.hotwords.push.DownloadDialogActivity;

public class DownloadDialogDismissListener implements DialogInterface.OnDismissListener {
    final DownloadDialogActivity activity;

    public DownloadDialogDismissListener(DownloadDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.onDialogDismiss();
    }
}
