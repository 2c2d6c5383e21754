/*
 * When the quick-login dialog is shown, it also shows that dialog's progress dialog, which must
 * already exist.
 */
package unnamed;

import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {
    final QuickLoginDialog dialog;

    DialogShowListener(QuickLoginDialog dialog2) {
        dialog = dialog2;
    }

    @Override
    public void onShow(DialogInterface arg0) {
        dialog.progressDialog.show();
    }
}
