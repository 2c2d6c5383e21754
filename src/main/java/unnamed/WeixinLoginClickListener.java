/*
 * Click handler for the Weixin login choice: it adds one to the shared weixinLoginClickCount in
 * the statistics singleton, then starts the login through the activity's static loginWithWeixin.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.account.AccountLoginActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class WeixinLoginClickListener implements View.OnClickListener {
    final AccountLoginActivity activity;

    public WeixinLoginClickListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        int i = StatisticsData.getInstance(this.activity.getApplicationContext()).weixinLoginClickCount;
        StatisticsData.getInstance(this.activity.getApplicationContext()).weixinLoginClickCount = i + 1;
        AccountLoginActivity.loginWithWeixin(this.activity);
    }
}
