/*
 * Forwards a cancel of the dialog it is registered on to the quick-login dialog's onBackPressed.
 */
package unnamed;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnCancelListener {
    final QuickLoginDialog dialog;

    DialogCancelListener2(QuickLoginDialog dialog2) {
        dialog = dialog2;
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        dialog.onBackPressed();
    }
}
