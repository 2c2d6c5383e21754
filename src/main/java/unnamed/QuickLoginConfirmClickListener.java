/*
 * Confirm handler: reports event 1008 with a_5's value, sends a ReportItem built with "10" through
 * ReportManager, and finishes the activity; unlike cancel, it sends no notice to the app.
 */
package unnamed;

import android.view.View;

import com.huawei.hwid.openapi.quicklogin.ui.QuickLoginActivity;

public class QuickLoginConfirmClickListener implements android.view.View.OnClickListener {

    final QuickLoginActivity activity;

    public QuickLoginConfirmClickListener(QuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventReporter.report(activity.getApplicationContext(), 1008, null, QuickLoginActivity.a_5(activity));
        ReportItem loginReport = new ReportItem(activity.getApplicationContext(), "10");
        ReportManager.getInstance().sendReport(activity.getApplicationContext(), loginReport);
        activity.finish();
    }
}
