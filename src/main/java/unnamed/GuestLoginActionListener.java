/*
 * Confirmation callback for the account login: confirming adds one to the shared account-login
 * click counter in the statistics singleton, then starts the login through the activity's static
 * performLogin, while cancelling does nothing.
 */
package unnamed;

import com.sohu.inputmethod.account.AccountLoginActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class GuestLoginActionListener implements ConnectionCallback {
    final AccountLoginActivity activity;

    public GuestLoginActionListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        int i = StatisticsData.getInstance(this.activity.getApplicationContext()).accountLoginClickCount;
        StatisticsData.getInstance(this.activity.getApplicationContext()).accountLoginClickCount = i + 1;
        AccountLoginActivity.performLogin(this.activity);
    }

    @Override
    public void onCancel() {
    }
}
