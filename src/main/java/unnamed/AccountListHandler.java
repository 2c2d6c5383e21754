/*
 * Drives the account preference screen of an AccountList through numbered messages, all run on
 * this handler's Looper thread. Message 4 opens a removal dialog, and its positive button is an
 * AccountRemoveConfirmListener built on this handler. That listener clears stored keys and sends
 * message 6 through the AccountList's message handler. Message 6 then rebuilds the screen without
 * the account info and clears more settings. Message 5 rebuilds the screen with the account info
 * after an account is added. Every case reads and rewrites the preference screen of the same
 * AccountList held in list.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.AccountList;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;

/**
 * Handler for AccountList messages: shows the remove dialog (4),
 * adds account info (5) and removes account info (6).
 */
public class AccountListHandler extends Handler {
    /**
     * The screen whose preferences every case rebuilds. AccountRemoveConfirmListener also reads it
     * to reach the application context and the message handler.
     */
    final AccountList list;

    public AccountListHandler(AccountList list) {
        this.list = list;
    }

    @Override
    public void handleMessage(Message message) {
        // A message whose what is not 4, 5 or 6 is ignored.
        switch (message.what) {
            case 5:
                AccountList.logMessage("add a account info");
                // The info preference is removed from the root screen before setup runs.
                // addInfoPreference then adds one back, and its return value is what the last
                // setupSecondaryPreference call configures.
                AccountList.removeInfoPreference(list, AccountList.getRootScreen(list));
                AccountList.setupAccountPreference(list, AccountList.getPrimaryPreference(list));
                AccountList.setupSecondaryPreference(list, AccountList.getSecondaryPreference(list));
                AccountList.setupSecondaryPreference(list, AccountList.addInfoPreference(list, AccountList.getRootScreen(list)));
                // The root screen is set again only after all of its preferences are changed.
                list.setPreferenceScreen(AccountList.getRootScreen(list));
                SettingManager.getInstance(list.getApplicationContext())
                    .saveSimSerial();
                break;
            case 6:
                AccountList.logMessage("remove account info");
                // The primary and secondary preferences are reset with the non-account setups, and
                // the info preference is taken off the root screen, before the screen is shown
                // again.
                AccountList.setupPrimaryPreference(list, AccountList.getPrimaryPreference(list));
                AccountList.setupSyncPreference(list, AccountList.getSecondaryPreference(list));
                AccountList.removeInfoPreference(list, AccountList.getRootScreen(list));
                list.setPreferenceScreen(AccountList.getRootScreen(list));
                // After the screen changes, auto sync is cancelled, setDarkTheme is called with
                // false, and three stored keys named by string resources are removed.
                SettingManager.getInstance(list.getApplicationContext())
                    .cancelAutoSync();
                SettingManager.getInstance(list.getApplicationContext())
                    .removeKeyById(R.string.account_list_handler_09df);
                SettingManager.getInstance(list.getApplicationContext())
                    .setDarkTheme(false);
                SettingManager.getInstance(list.getApplicationContext())
                    .removeKeyById(R.string.setting_manager_0a08);
                SettingManager.getInstance(list.getApplicationContext())
                    .removeKeyById(R.string.setting_manager_089d);
                break;
            case 4:
                // The negative button has a null listener, so pressing it only dismisses the
                // dialog.
                AlertDialog dialog = new AlertDialog.Builder(list)
                    .setIcon(R.drawable.logo)
                    .setNegativeButton(R.string.auto_upgrade_receiver_0047, null)
                    .create();
                // Both branches set the same title. Only the message differs, chosen by whether
                // BackgroundService reports an active request.
                if (BackgroundService.getInstance(list).hasActiveRequest()) {
                    dialog.setTitle(R.string.account_list_handler_059a);
                    dialog.setMessage(list.getString(R.string.account_list_handler_04ac));
                } else {
                    dialog.setTitle(R.string.account_list_handler_059a);
                    dialog.setMessage(list.getString(R.string.account_list_handler_0239));
                }
                // Confirming hands control to AccountRemoveConfirmListener, which ends by sending
                // message 6.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                    list.getString(R.string.account_list_handler_0027),
                    new AccountRemoveConfirmListener(this));
                dialog.show();
                break;
        }
    }
}
