/*
 * Confirmation and cancel callback driven by the activity's pending action value. Confirm does
 * nothing at 0. Otherwise it either runs the login setup (passport, views, start-from value, start
 * counter) or reports the feature as disabled, turning the feature on first when the action is 2.
 * Cancel closes the screen for action 1 and shows a refusal dialog for action 2.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.sohu.inputmethod.account.AccountLoginActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.R;

public class LoginActionListener implements ConnectionCallback {
    final AccountLoginActivity activity;

    public LoginActionListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Any positive pending action is handled; 0 or below means nothing is waiting.
        if (AccountLoginActivity.getPendingAction(this.activity) > 0) {
            if (KeyboardFeatureToggle.getInstance(this.activity.getApplicationContext()).isEnabled()) {
                // The action is cleared before setup, so a repeated confirm, or one after a
                // failure below, will not run this path again.
                AccountLoginActivity.setPendingAction(this.activity, 0);
                try {
                    AccountLoginActivity.initPassport(this.activity);
                    AccountLoginActivity.initViews(this.activity);
                    Intent intent = this.activity.getIntent();
                    if (intent != null) {
                        // Read from the launching intent; a missing extra stores 0.
                        AccountLoginActivity.setStartFrom(this.activity, intent.getIntExtra("startFrom", 0));
                    }
                    int i = StatisticsData.getInstance(this.activity).loginStartCount;
                    StatisticsData.getInstance(this.activity).loginStartCount = i + 1;
                } catch (Exception e) {
                    String message = e.getMessage();
                    if (!TextUtils.isEmpty(message) && message.contains("WRITE_SETTINGS")) {
                        AccountLoginActivity.requestWriteSettings(this.activity);
                    }
                }
            } else if (AccountLoginActivity.getPendingAction(this.activity) == 2) {
                AccountLoginActivity.setPendingAction(this.activity, 0);
                SettingManager.getInstance(this.activity.getApplicationContext()).setFeaturePromptEnabled(false);
                SettingsUtils.setFeatureEnabled(this.activity.getApplicationContext(), true);
                try {
                    AccountLoginActivity.initPassport(this.activity);
                    AccountLoginActivity.initViews(this.activity);
                    Intent intent = this.activity.getIntent();
                    if (intent != null) {
                        AccountLoginActivity.setStartFrom(this.activity, intent.getIntExtra("startFrom", 0));
                    }
                    int i = StatisticsData.getInstance(this.activity).loginStartCount;
                    StatisticsData.getInstance(this.activity).loginStartCount = i + 1;
                } catch (Exception e) {
                    String message = e.getMessage();
                    if (!TextUtils.isEmpty(message) && message.contains("WRITE_SETTINGS")) {
                        AccountLoginActivity.requestWriteSettings(this.activity);
                    }
                }
            } else {
                // With the toggle off and any other positive action, for example 1, control goes
                // to the disabled-feature handler, and the pending action stays set.
                AccountLoginActivity.onFeatureDisabled(this.activity);
            }
        }
    }

    @Override
    public void onCancel() {
        // Cancel never clears the pending action. Action 1 reports the cancelled login and closes
        // the screen.
        if (AccountLoginActivity.getPendingAction(this.activity) == 1) {
            AccountLoginActivity.onLoginCancelled(this.activity);
            this.activity.finish();
        } else if (AccountLoginActivity.getPendingAction(this.activity) == 2) {
            SettingManager.getInstance(this.activity.getApplicationContext()).setFeatureAllowed(false);
            KeyboardFeatureToggle.getInstance(this.activity.getApplicationContext()).showActivityDialog(this.activity.getString(R.string.login_action_listener_0281), this.activity);
        }
    }
}
