/*
 * Behaves the same as LoginClickListener: it starts LoginActivity for a result with request code 0
 * from AccountList and reports the preference click as handled.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.sohu.inputmethod.settings.AccountList;
import com.sohu.inputmethod.settings.LoginActivity;

/**
 * Listener for opening LoginActivity from preference click.
 */
public class OpenLoginClickListener implements Preference.OnPreferenceClickListener {

    final AccountList list;

    public OpenLoginClickListener(AccountList list) {
        this.list = list;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent();
        intent.setClass(list.getApplicationContext(), LoginActivity.class);
        list.startActivityForResult(intent, 0);
        return true;
    }
}
