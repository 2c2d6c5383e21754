/*
 * Handles the confirm button of a sign-out prompt. It closes the dialog, logs the account out,
 * shows a short toast and then rebuilds the user-center panel's content.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.sohu.inputmethod.sogou.R;

class ConfirmClickListener3 implements View.OnClickListener {
    final UserCenterPanel panel;
    final AdPromptDialog dialog;

    ConfirmClickListener3(final UserCenterPanel owner, final AdPromptDialog dlg) {
        super();
        panel = owner;
        dialog = dlg;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
        // Logs out before repopulating, so populateContent renders the signed-out state.
        AccountUtils.logout(panel.context);
        Toast.makeText(panel.context, R.string.confirm_click_listener3_036e, Toast.LENGTH_SHORT).show();
        panel.populateContent();
    }
}
