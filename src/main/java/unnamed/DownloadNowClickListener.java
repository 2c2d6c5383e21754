package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;

import com.sohu.inputmethod.multimedia.MultiMediaTransferReceiver;

/**
 * "Download now" on the first-time prompt: shows the alert with its progress bar and starts the
 * transfer.
 */
public class DownloadNowClickListener implements DialogInterface.OnClickListener {

    private final MultiMediaTransferReceiver receiver;

    private final Bundle extras;

    public DownloadNowClickListener(MultiMediaTransferReceiver receiver, Bundle extras) {
        this.receiver = receiver;
        this.extras = extras;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MultiMediaTransferReceiver.callShowAlertDialog(receiver, extras, false, true);
    }
}
