/*
 * Dialog button handler that only dismisses the dialog it was clicked in; it uses neither the
 * stored popup activity nor the button index.
 */
package unnamed;

import android.content.DialogInterface;

import sogou.mobile.explorer.hotwords.apppopup.AppPopupActivity;

public class DismissDialogListener3 implements DialogInterface.OnClickListener {
    final AppPopupActivity activity;

    public DismissDialogListener3(AppPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
