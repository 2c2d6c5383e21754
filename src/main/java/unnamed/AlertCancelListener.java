package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import com.sohu.inputmethod.multimedia.MultiMediaTransferReceiver;

/**
 * A new-message alert cancelled with back leaves a notification to come back to it.
 */
public class AlertCancelListener implements DialogInterface.OnCancelListener {

    private final MultiMediaTransferReceiver receiver;

    private final Bundle extras;

    public AlertCancelListener(MultiMediaTransferReceiver receiver, Bundle extras) {
        this.receiver = receiver;
        this.extras = extras;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        receiver.showDownloadNotification(extras, false);
    }
}
