/*
 * Cancel handler: reports event 1009 with the value from QuickLoginActivity.a_5, sends hwid_cancel
 * to the app through QuickLoginManager, and then closes the activity.
 */
package unnamed;

import android.view.View;

import com.huawei.hwid.openapi.quicklogin.ui.QuickLoginActivity;

public class QuickLoginCancelClickListener implements android.view.View.OnClickListener {

    final QuickLoginActivity activity;

    public QuickLoginCancelClickListener(QuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventReporter.report(activity.getApplicationContext(), 1009, null, QuickLoginActivity.a_5(activity));
        QuickLoginManager.getInstance().notifyApp("hwid_cancel", null);
        activity.finish();
    }
}
