package unnamed;

import android.app.Activity;
import android.view.View;

/** The "cancel" button of the person center's sign-out question: closes the question only. */
public class ExitFirstButtonListener implements View.OnClickListener {

    final Activity activity;
    final TwoButtonDialog dialog;

    public ExitFirstButtonListener(Activity activity, TwoButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
