package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.sohu.inputmethod.multimedia.MultiMediaTransferReceiver;

/**
 * "Download" on the new-message alert: the same dialog turns into the progress view and the
 * transfer starts.
 */
public class MediaDownloadClickListener implements DialogInterface.OnClickListener {

    private final MultiMediaTransferReceiver receiver;

    private final Bundle extras;

    private final AlertDialog alertDialog;

    public MediaDownloadClickListener(MultiMediaTransferReceiver receiver, Bundle extras, AlertDialog alertDialog) {
        this.receiver = receiver;
        this.extras = extras;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MultiMediaTransferReceiver.callShowUploadProgress(receiver, extras, alertDialog);
    }
}
