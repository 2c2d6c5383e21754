package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.account.AccountLoginActivity;

/**
 * The "change" button of the question shown when QQ expressions need a QQ account: signs the
 * current account out and opens the sign-in screen.
 */
public class ChangeAccountFirstButtonListener implements View.OnClickListener {

    final Activity activity;
    final TwoButtonDialog dialog;

    public ChangeAccountFirstButtonListener(Activity activity, TwoButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        AccountUtils.logout(activity.getApplicationContext());
        activity.startActivity(new Intent(activity, AccountLoginActivity.class));
        activity.finish();
    }
}
