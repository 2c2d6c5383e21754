package unnamed;

import android.view.View;

import android.app.Activity;

import com.sohu.inputmethod.account.AccountLoginActivity;
import com.sohu.inputmethod.settings.BigramInfoActivity;

/**
 * Closes the login screen, or the bigram screen, without any other action.
 */
public class BackClickListener2 implements View.OnClickListener {
    final Activity activity;

    public BackClickListener2(AccountLoginActivity activity) {
        this.activity = activity;
    }

    public BackClickListener2(BigramInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
