/*
 * Click listener that passes its activity to the static QuickLoginActivity.a_6 method on each
 * click.
 */
package unnamed;

import android.view.View;

import com.huawei.hwid.openapi.quicklogin.ui.QuickLoginActivity;

public class QuickLoginClickListener implements View.OnClickListener {
    final QuickLoginActivity activity;

    public QuickLoginClickListener(QuickLoginActivity quickLoginActivity) {
        activity = quickLoginActivity;
    }

    @Override
    public void onClick(View v) {
        QuickLoginActivity.a_6(activity);
    }
}
