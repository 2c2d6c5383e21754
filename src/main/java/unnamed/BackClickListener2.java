package unnamed;

import android.view.View;

import com.sohu.inputmethod.account.AccountLoginActivity;

/**
 * Closes the login screen without any other action.
 */
public class BackClickListener2 implements View.OnClickListener {
    final AccountLoginActivity activity;

    public BackClickListener2(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
