/*
 * Click handler for the main login button. Below SDK version 23, if settings ask for a login
 * prompt, it only shows a dialog through the secondary feature toggle. Otherwise it counts the
 * click and calls the activity's prepareLogin and then performLogin.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.account.AccountLoginActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.R;

public class PermissionClickListener implements View.OnClickListener {
    final AccountLoginActivity activity;

    public PermissionClickListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Both conditions are needed; from version 23 up, the prompt setting is not checked.
        if (SettingManager.getInstance(this.activity.getApplicationContext()).getSdkVersion() < 23 && SettingManager.getInstance(this.activity.getApplicationContext()).shouldShowLoginPrompt()) {
            SecondaryFeatureToggle.getInstance(this.activity.getApplicationContext()).showActivityDialog(this.activity.getString(R.string.permission_click_listener_0283), this.activity);
            return;
        }
        int i = StatisticsData.getInstance(this.activity.getApplicationContext()).accountLoginClickCount;
        StatisticsData.getInstance(this.activity.getApplicationContext()).accountLoginClickCount = i + 1;
        AccountLoginActivity.prepareLogin(this.activity);
        AccountLoginActivity.performLogin(this.activity);
    }
}
