/*
 * Preference click handler that sends message 4 to AccountList's message handler.
 * AccountListHandler handles that message by showing the removal dialog. It returns true to mark
 * the click handled.
 */
package unnamed;

import android.preference.Preference;

import com.sohu.inputmethod.settings.AccountList;

/**
 * Listener for showing account removal dialog from preference click.
 */
public class ShowAccountDialogClickListener implements Preference.OnPreferenceClickListener {

    final AccountList list;

    public ShowAccountDialogClickListener(AccountList list) {
        this.list = list;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AccountList.getMessageHandler(list).sendEmptyMessage(4);
        return true;
    }
}
