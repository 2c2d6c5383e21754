/*
 * A dialog click handler that closes the dialog and does nothing else.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.BigramInfoActivity;

/** OK of the no-storage notice. */
public class NoStorageOkListener implements DialogInterface.OnClickListener {

    final BigramInfoActivity activity;

    public NoStorageOkListener(BigramInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which value is ignored, so any button bound to this simply dismisses.
        dialog.dismiss();
    }
}
