/*
 * Resends a failed upload when the user confirms the dialog, reusing the receiver and extras
 * captured when the dialog was built.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import com.sohu.inputmethod.multimedia.MultiMediaTransferReceiver;

/**
 * "Yes" on the failed-upload dialog: sends the same upload again.
 */
public class ReuploadClickListener implements DialogInterface.OnClickListener {

    private final MultiMediaTransferReceiver receiver;

    private final Bundle extras;

    public ReuploadClickListener(MultiMediaTransferReceiver receiver, Bundle extras) {
        this.receiver = receiver;
        this.extras = extras;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The extras are handed on exactly as they were captured, so the retry sends the same
        // upload.
        MultiMediaTransferReceiver.callSendUploadBroadcast(receiver, extras);
    }
}
