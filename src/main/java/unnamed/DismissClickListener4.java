/*
 * A click handler that only dismisses the given dialog and leaves the panel and the account state
 * unchanged.
 */
package unnamed;

import android.view.View;

class DismissClickListener4 implements View.OnClickListener {
    final UserCenterPanel panel;
    final AdPromptDialog dialog;

    DismissClickListener4(final UserCenterPanel owner, final AdPromptDialog dlg) {
        super();
        panel = owner;
        dialog = dlg;
    }

    @Override
    public void onClick(final View v) {
        dialog.dismiss();
    }
}
