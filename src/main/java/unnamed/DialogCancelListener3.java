/*
 * Click handler for a dialog button on the expression screen; it holds the activity but does
 * nothing when clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;

public class DialogCancelListener3 implements DialogInterface.OnClickListener {

    final MyCenterExpressionActivity activity;

    public DialogCancelListener3(MyCenterExpressionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
