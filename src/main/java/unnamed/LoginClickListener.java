/*
 * A preference click handler on AccountList. It starts LoginActivity with request code 0, so the
 * result returns to AccountList's onActivityResult. It returns true to mark the click as handled.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.sohu.inputmethod.settings.AccountList;
import com.sohu.inputmethod.settings.LoginActivity;

/**
 * Click listener for opening the account login screen from AccountList.
 */
public class LoginClickListener implements Preference.OnPreferenceClickListener {

    final AccountList list;

    public LoginClickListener(AccountList list) {
        this.list = list;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        // The application context serves only to name the package of the target class.
        intent.setClass(list.getApplicationContext(),
                LoginActivity.class);
        list.startActivityForResult(intent, 0);
        return true;
    }
}
