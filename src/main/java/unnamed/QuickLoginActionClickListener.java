/*
 * Click handler that passes every click straight to QuickLoginActivity.a_6 for the activity given
 * at construction.
 */
package unnamed;

import android.view.View;

import com.huawei.hwid.openapi.quicklogin.ui.QuickLoginActivity;

public class QuickLoginActionClickListener implements android.view.View.OnClickListener {

    final QuickLoginActivity activity;

    public QuickLoginActionClickListener(QuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QuickLoginActivity.a_6(activity);
    }
}
