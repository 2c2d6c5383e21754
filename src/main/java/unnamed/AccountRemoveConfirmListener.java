/*
 * Handles the positive button of the removal dialog that AccountListHandler builds for message 4.
 * It clears keys through clearLegacyKeys, shows a long toast, and then sends message 6, which
 * AccountListHandler handles as account removal.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.sohu.inputmethod.settings.AccountList;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;

/**
 * Listener for confirming account removal dialog.
 */
class AccountRemoveConfirmListener implements DialogInterface.OnClickListener {
    final AccountListHandler owner;

    AccountRemoveConfirmListener(AccountListHandler handler) {
        owner = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
        SettingManager.getInstance(owner.list.getApplicationContext()).clearLegacyKeys();
        Toast toast = Toast.makeText(owner.list.getApplicationContext(), R.string.account_remove_confirm_listener_0588, Toast.LENGTH_LONG);
        toast.show();
        // The message is sent only after the keys are cleared, so the rebuilt screen sees the
        // cleared settings.
        AccountList.getMessageHandler(owner.list).sendEmptyMessage(6);
    }
}
