/*
 * Close-button handler with the same steps as the cancel handler. It reports event 1009 with a_5's
 * value, sends hwid_cancel to the app through QuickLoginManager, and finishes the activity last.
 */
package unnamed;

import android.view.View;

import com.huawei.hwid.openapi.quicklogin.ui.QuickLoginActivity;

        public class QuickLoginCloseClickListener implements android.view.View.OnClickListener {

            final QuickLoginActivity activity;

            public QuickLoginCloseClickListener(QuickLoginActivity activity) {
                this.activity = activity;
            }

            @Override
            public void onClick(View v) {
                EventReporter.report(activity.getApplicationContext(), 1009, null, QuickLoginActivity.a_5(activity));
                QuickLoginManager.getInstance().notifyApp("hwid_cancel", null);
                activity.finish();
            }
        }
