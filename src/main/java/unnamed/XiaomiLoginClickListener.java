/*
 * Click handler for the Xiaomi login choice: it adds one to the shared xiaomiLoginClickCount in
 * the statistics singleton, then starts the login through the activity's static loginWithXiaomi.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.account.AccountLoginActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class XiaomiLoginClickListener implements View.OnClickListener {
    final AccountLoginActivity activity;

    public XiaomiLoginClickListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        int i = StatisticsData.getInstance(this.activity.getApplicationContext()).xiaomiLoginClickCount;
        StatisticsData.getInstance(this.activity.getApplicationContext()).xiaomiLoginClickCount = i + 1;
        AccountLoginActivity.loginWithXiaomi(this.activity);
    }
}
