package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.multimedia.MultiMediaTransferReceiver;

/**
 * Back on the progress view: the dialog is gone, the transfer goes on.
 */
public class ProgressCancelListener implements DialogInterface.OnCancelListener {

    private final MultiMediaTransferReceiver receiver;

    public ProgressCancelListener(MultiMediaTransferReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        MultiMediaTransferReceiver.setDialog(null);
    }
}
