/*
 * A dialog click handler that closes the dialog and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.BigramInfoActivity;

/** Cancel of the no-network notice. */
public class NetworkCancelListener implements DialogInterface.OnClickListener {

    final BigramInfoActivity activity;

    public NetworkCancelListener(BigramInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the dialog goes; the activity stays in place.
        dialog.dismiss();
    }
}
