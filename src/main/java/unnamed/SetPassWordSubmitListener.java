/*
 * Submit handler of the password screen. It trims the entered text, validates it, and then either
 * finishes, shows an inline error, or starts the password change. A valid password goes with the
 * manager's auth bundle to setNewPassword, and the outcome arrives through
 * SetPassWordSubmitCallback. Until then the views from a_4 and a_5 stay disabled.
 */
package unnamed;

import android.view.View;

import com.huawei.hwid.openapi.quicklogin.ui.SetPassWordActivity;

public class SetPassWordSubmitListener implements android.view.View.OnClickListener {

    final SetPassWordActivity activity;

    public SetPassWordSubmitListener(SetPassWordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String password = SetPassWordActivity.a_5(activity).getText().toString().trim();
        // Empty input is an error only in mode 1; in other modes the app is told ok and the screen
        // closes without any request.
        if (password.length() == 0) {
            DebugLog.logInfo("SetPassWordActivity", "password.length() == 0");

            if (SetPassWordActivity.a(activity) == 1) {
                SetPassWordActivity.a_5(activity).setError(activity.getString(ResourceUtil.getStringResId(activity, "ql_newuser_enter_without_setpassword_error")));
                SetPassWordActivity.a_5(activity).requestFocus();
            } else {
                QuickLoginManager.getInstance().notifyApp("ok", null);
                activity.finish();
            }

        } else if (password.length() < 6) {
            DebugLog.logInfo("SetPassWordActivity", "will call  " + "password.length():" + password.length());
            DebugLog.logInfo("SetPassWordActivity", "will call  " + "password.length()<<<:" + 6);

            SetPassWordActivity.a_5(activity).setError(activity.getString(ResourceUtil.getStringResId(activity, "ql_password_length_not_enough_error")));
            SetPassWordActivity.a_5(activity).requestFocus();
        } else {
            // Report item "104" is sent before the request starts.
            ReportItem loginReport = new ReportItem(activity.getApplicationContext(), "104");
            ReportManager.getInstance().report(activity.getApplicationContext(), loginReport);

            DebugLog.logInfo("SetPassWordActivity", "will call resetPwdBySMSProcess:");

            QuickLoginManager.getInstance().setNewPassword(QuickLoginManager.getInstance().getAuthBundle(), password,
                    new SetPassWordSubmitCallback(this));
            // Disabled after the request is started; SetPassWordMessageHandler re-enables these on
            // failure code 101.
            SetPassWordActivity.a_4(activity).setEnabled(false);
            SetPassWordActivity.b(activity);
            SetPassWordActivity.a_6(activity).setVisibility(View.VISIBLE);
            SetPassWordActivity.c(activity);
            SetPassWordActivity.a_5(activity).setEnabled(false);
        }
    }
}
