/*
 * Click handler for the other-login choice: it adds one to the shared otherLoginClickCount in the
 * statistics singleton, then passes control to the activity's static onOtherLoginClick.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.account.AccountLoginActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class OtherLoginClickListener implements View.OnClickListener {
    final AccountLoginActivity activity;

    public OtherLoginClickListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        int i = StatisticsData.getInstance(this.activity.getApplicationContext()).otherLoginClickCount;
        StatisticsData.getInstance(this.activity.getApplicationContext()).otherLoginClickCount = i + 1;
        AccountLoginActivity.onOtherLoginClick(this.activity);
    }
}
