/*
 * Dismisses the dialog when its button is pressed and does nothing else; which button was pressed
 * is not checked.
 */
package unnamed;

import android.content.DialogInterface;

import com.evrovan.theme.ThemePreviewActivity;

/** Cancel button of the install-success dialog: only closes it. */
public class InstallCancelClickListener implements DialogInterface.OnClickListener {
    final ThemePreviewActivity activity;

    public InstallCancelClickListener(ThemePreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
