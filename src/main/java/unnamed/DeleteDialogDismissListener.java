/*
 * Writes a debug log line through the expression screen whenever the delete dialog is dismissed,
 * whatever closed it.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;

public class DeleteDialogDismissListener implements DialogInterface.OnDismissListener {

    final MyCenterExpressionActivity activity;

    public DeleteDialogDismissListener(MyCenterExpressionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MyCenterExpressionActivity.invokeLogDebug(activity, "delete dialog dismiss!!!!!!!!");
    }
}
