/*
 * Retries showing the page. If FileUtil.readAsset with d_2 returns content, d_3 is called.
 * Otherwise the HTML file at b_3 + c_3 + ".html" is deleted, a_19 is written under d_2 through
 * writeAsset, and the views b, a_3 and d are hidden while c is shown.
 */
package unnamed;

import android.view.View;

import com.huawei.hwid.openapi.quicklogin.ui.QuickLoginActivity;

public class QuickLoginPageClickListener implements android.view.View.OnClickListener {

    final QuickLoginActivity activity;

    public QuickLoginPageClickListener(QuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String htmlContent = FileUtil.readAsset(activity, QuickLoginActivity.d_2(activity));
        if (htmlContent != null) {
            QuickLoginActivity.d_3(activity);
        }
        else {
            FileUtil.deleteFile(QuickLoginActivity.b_3(activity) + QuickLoginActivity.c_3(activity) + ".html");
            FileUtil.writeAsset(activity, QuickLoginActivity.d_2(activity), activity.a_19);
            QuickLoginActivity.b(activity).setVisibility(View.GONE);
            QuickLoginActivity.c(activity).setVisibility(View.VISIBLE);
            QuickLoginActivity.a_3(activity).setVisibility(View.GONE);
            QuickLoginActivity.d(activity).setVisibility(View.GONE);
        }
    }
}
