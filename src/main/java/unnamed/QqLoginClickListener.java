/*
 * Click handler for the Qq login choice: it adds one to the shared qqLoginClickCount in the
 * statistics singleton, then starts the login through the activity's static loginWithQq.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.account.AccountLoginActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class QqLoginClickListener implements View.OnClickListener {
    final AccountLoginActivity activity;

    public QqLoginClickListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        int i = StatisticsData.getInstance(this.activity.getApplicationContext()).qqLoginClickCount;
        StatisticsData.getInstance(this.activity.getApplicationContext()).qqLoginClickCount = i + 1;
        AccountLoginActivity.loginWithQq(this.activity);
    }
}
