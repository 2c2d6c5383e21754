/*
 * Preference click handler on AccountList. It increments the register click counter in
 * StatisticsData, then starts RegisterActivity for a result with request code 0, and returns true
 * to mark the click handled.
 */
package unnamed;

import android.content.Intent;
import android.preference.Preference;

import com.sohu.inputmethod.settings.AccountList;
import com.sohu.inputmethod.settings.RegisterActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

/**
 * Click listener for opening the account registration screen from AccountList.
 */
public class RegisterClickListener implements Preference.OnPreferenceClickListener {

    final AccountList list;

    public RegisterClickListener(AccountList list) {
        this.list = list;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The count goes up before the activity starts, so it counts clicks even if the launch
        // fails.
        StatisticsData.getInstance(list.getApplicationContext()).registerClickCount++;
        Intent intent = new Intent();
        intent.setClass(list.getApplicationContext(),
                RegisterActivity.class);
        list.startActivityForResult(intent, 0);
        return true;
    }
}
