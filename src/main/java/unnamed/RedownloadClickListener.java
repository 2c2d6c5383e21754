/*
 * Handles a button of the failed-download dialog by restarting the transfer described by the held
 * extras through the receiver's start-without-dialog call. The pressed button is not checked, so
 * any button wired to this listener restarts it.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import com.sohu.inputmethod.multimedia.MultiMediaTransferReceiver;

/**
 * "Yes" on the failed-download dialog: runs the transfer again in the background.
 */
public class RedownloadClickListener implements DialogInterface.OnClickListener {

    private final MultiMediaTransferReceiver receiver;

    private final Bundle extras;

    public RedownloadClickListener(MultiMediaTransferReceiver receiver, Bundle extras) {
        this.receiver = receiver;
        this.extras = extras;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MultiMediaTransferReceiver.callStartTransferWithoutDialog(receiver, extras);
    }
}
