/*
 * On dialog dismissal, calls FileUtil.readAsset with the value of QuickLoginActivity.a, then
 * deletes the HTML file at b_3 + c_3 + ".html".
 */
package unnamed;

import android.content.DialogInterface;

import com.huawei.hwid.openapi.quicklogin.ui.QuickLoginActivity;

public class QuickLoginDismissListener implements DialogInterface.OnDismissListener {

    final QuickLoginActivity activity;

    public QuickLoginDismissListener(QuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        FileUtil.readAsset(activity, QuickLoginActivity.a(activity));
        FileUtil.deleteFile(QuickLoginActivity.b_3(activity) + QuickLoginActivity.c_3(activity) + ".html");
    }
}
