/*
 * Shows a titled alert with the given message and one OK button. Only the OK click reaches the
 * caller's listener; cancelling the dialog reports nothing.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PermissionDialog {
    public static void showConfirmDialog(Context context, String msg,
            DialogInterface.OnClickListener btnOkListener) {
        new AlertDialog.Builder(context)
            .setTitle(context.getResources().getString(HotwordsStringIds.hotwords_permission_title))
            .setMessage(msg)
            .setPositiveButton(context.getResources().getString(HotwordsStringIds.hotwords_permission_btn_ok), btnOkListener)
            .create().show();
    }
}
