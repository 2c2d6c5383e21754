/*
 * Handles the outcome posted by SetPassWordSubmitCallback on the password screen. Code 100 reports
 * ok to the app and closes the screen. Code 101 shows a failure toast and undoes what
 * SetPassWordSubmitListener disabled.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.huawei.hwid.openapi.quicklogin.ui.SetPassWordActivity;

public class SetPassWordMessageHandler extends Handler {

    final SetPassWordActivity activity;

    public SetPassWordMessageHandler(SetPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 100:
                QuickLoginManager.getInstance().notifyApp("ok", null);
                activity.finish();

                break;
            case 101:
                // Mode 1 from SetPassWordActivity.a selects the set-password message; any other
                // value selects the reset-password one.
                if (SetPassWordActivity.a(activity) == 1) {
                    Toast.makeText(activity, activity.getString(ResourceUtil.getStringResId(activity, "ql_set_password_fail")), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getString(ResourceUtil.getStringResId(activity, "ql_reset_password_fail")), Toast.LENGTH_SHORT).show();
                }
                // Re-enables the views disabled on submit, stops and hides a_6, and returns focus
                // for a retry; other codes are ignored.
                SetPassWordActivity.a_4(activity).setEnabled(true);
                SetPassWordActivity.a_6(activity).clearAnimation();
                SetPassWordActivity.a_6(activity).setVisibility(View.GONE);
                SetPassWordActivity.a_5(activity).setEnabled(true);
                SetPassWordActivity.a_5(activity).requestFocus();
                SetPassWordActivity.a_7(activity);
                break;
        }
    }
}
