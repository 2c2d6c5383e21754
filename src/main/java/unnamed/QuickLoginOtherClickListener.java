/*
 * Handler for the other-option click. If QuickLoginActivity.a_7 and the static a(Context) check
 * both pass, or else if b_5 passes, the app is told to switch through notifyOtherSwitch and the
 * activity closes. If neither holds, the click is only logged.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.huawei.hwid.openapi.quicklogin.ui.QuickLoginActivity;

        public class QuickLoginOtherClickListener implements android.view.View.OnClickListener {

            final QuickLoginActivity activity;

            public QuickLoginOtherClickListener(QuickLoginActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(View v) {
                SdkLog.logInfo("QuickLoginActivity", "other was clicked");
                if (QuickLoginActivity.a_7(activity) && QuickLoginActivity.a((Context) activity)) {
                    SdkLog.logInfo("QuickLoginActivity", "already has account,finish quick activity----other");
                    QuickLoginManager.getInstance().notifyOtherSwitch();
                    activity.finish();
                } else if (QuickLoginActivity.b_5(activity)) {
                    QuickLoginManager.getInstance().notifyOtherSwitch();
                    activity.finish();
                }
            }
        }
