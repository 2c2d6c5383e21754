/*
 * Handles the cancel of the failed-download dialog (back or an outside tap) by asking the transfer
 * receiver to show its download notification for the same transfer extras, with the second flag
 * true.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import com.sohu.inputmethod.multimedia.MultiMediaTransferReceiver;

/**
 * The failed-download dialog cancelled with back leaves a retry notification.
 */
public class RedownloadCancelListener implements DialogInterface.OnCancelListener {

    private final MultiMediaTransferReceiver receiver;

    private final Bundle extras;

    public RedownloadCancelListener(MultiMediaTransferReceiver receiver, Bundle extras) {
        this.receiver = receiver;
        this.extras = extras;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        receiver.showDownloadNotification(extras, true);
    }
}
