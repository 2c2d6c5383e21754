package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

import com.sohu.inputmethod.multimedia.MultiMediaTransferReceiver;

import java.lang.reflect.Field;

/**
 * OK on the progress view: closes the dialog while the transfer goes on in the background.
 */
public class ProgressOkClickListener implements View.OnClickListener {

    private final MultiMediaTransferReceiver receiver;

    private final AlertDialog alertDialog;

    public ProgressOkClickListener(MultiMediaTransferReceiver receiver, AlertDialog alertDialog) {
        this.receiver = receiver;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        // The progress view cleared mShowing so that clicks keep the dialog; it must be set again
        // for dismiss() to close it.
        try {
            Field field = Dialog.class.getDeclaredField("mShowing");
            field.setAccessible(true);
            field.set(alertDialog, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        alertDialog.dismiss();
        MultiMediaTransferReceiver.setDialog(null);
    }
}
