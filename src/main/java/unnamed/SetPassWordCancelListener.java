/*
 * Cancel button on the password screen: sends cancel and then hwid_cancel to the app through
 * QuickLoginManager, and closes SetPassWordActivity.
 */
package unnamed;

import android.view.View;

import com.huawei.hwid.openapi.quicklogin.ui.SetPassWordActivity;

public class SetPassWordCancelListener implements android.view.View.OnClickListener {

    final SetPassWordActivity activity;

    public SetPassWordCancelListener(SetPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        QuickLoginManager.getInstance().notifyApp("cancel", null);
        QuickLoginManager.getInstance().notifyApp("hwid_cancel", null);
        activity.finish();
    }
}
