/*
 * Click handler on the login tips screen that counts the login click, opens the account login
 * screen and then closes the tips activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.account.AccountLoginActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.home.MyLoginTipsActivity;

public class LoginTipsClickListener implements View.OnClickListener {

    final MyLoginTipsActivity activity;
    
    public LoginTipsClickListener(final MyLoginTipsActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View view) {
        StatisticsData.getInstance(activity.getApplicationContext()).loginTipsLoginClickTimes++;
        Intent intent = new Intent();
        intent.setClass(activity, AccountLoginActivity.class);
        intent.putExtra("startFrom", 3);
        // CLEAR_TOP removes any activities above an existing login activity in its task. NEW_TASK
        // lets the start go through from this context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
	}
}
