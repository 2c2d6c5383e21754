package unnamed;

import android.app.Activity;
import android.view.View;

/** The "sign out" button of the person center's sign-out question: signs out and leaves the screen. */
public class ExitSecondButtonListener implements View.OnClickListener {

    final Activity activity;
    final TwoButtonDialog dialog;

    public ExitSecondButtonListener(Activity activity, TwoButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AccountUtils.logout(activity.getApplicationContext());
        activity.finish();
    }
}
