package unnamed;

import android.app.Activity;
import android.view.View;

/** The "cancel" button of the change-account question: keeps the account and closes the question. */
public class ChangeAccountSecondButtonListener implements View.OnClickListener {

    final Activity activity;
    final TwoButtonDialog dialog;

    public ChangeAccountSecondButtonListener(Activity activity, TwoButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
