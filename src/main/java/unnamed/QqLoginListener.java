/*
 * Handles the passport SDK's result for the Qq login. A success carrying a non-empty sgid and
 * userid, with the Qq login manager present, stores the session in settings, saves the manager's
 * open id with the user id, writes the raw response to the base info file and routes by the
 * start-from value. Every other outcome shows the generic failure toast, except a user cancel,
 * which is silent.
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.sohu.inputmethod.account.AccountLoginActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIMEHomeActivity;
import com.sohu.util.FileOperator;

import org.json.JSONObject;

public class QqLoginListener implements IResponseUIListener {
    final AccountLoginActivity activity;

    public QqLoginListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(JSONObject jsonObject) {
        // Loading is dismissed before any check, so each outcome below leaves no spinner.
        AccountLoginActivity.dismissLoading(this.activity);
        // A null response or a missing manager skips to the error toast at the end.
        if (!(jsonObject == null || AccountLoginActivity.getQqLoginManager(this.activity) == null)) {
            String sgid = jsonObject.optString("sgid");
            String userId = jsonObject.optString("userid");
            // optString gives an empty string for a missing key, so the empty checks are what
            // reject an incomplete response.
            if (sgid == null || userId == null || "".equals(sgid) || "".equals(userId)) {
                AccountLoginActivity.showErrorToast(this.activity, AccountLoginActivity.getContext(this.activity).getString(R.string.qq_login_listener_0237));
                return;
            }
            String thirdPartOpenId = AccountLoginActivity.getQqLoginManager(this.activity).getThirdPartOpenId();
            // Login type 5 is stored for this listener; the other success listeners store 2, 6 and
            // 7.
            SettingManager.getInstance(AccountLoginActivity.getContext(this.activity)).setLoginAccount(null);
            SettingManager.getInstance(AccountLoginActivity.getContext(this.activity)).setLoginType(5);
            SettingManager.getInstance(AccountLoginActivity.getContext(this.activity)).setSgid(sgid);
            SettingManager.getInstance(AccountLoginActivity.getContext(this.activity)).setUserId(userId);
            AccountUtils.loginState = 1;
            AccountUtils.saveUserMapping(AccountLoginActivity.getContext(this.activity), thirdPartOpenId, userId);
            FileOperator.writeStringToFile(jsonObject.toString(), AccountUtils.getBaseInfoFilePath(AccountLoginActivity.getContext(this.activity)));
            // Start-from 1 closes with a greeting toast and counts the success. 2 returns the
            // result to the caller and closes. 3 just closes. Any other value, such as 0, opens
            // the home activity on tab 1.
            if (AccountLoginActivity.getStartFrom(this.activity) == 1) {
                this.activity.finish();
                Toast.makeText(AccountLoginActivity.getContext(this.activity), this.activity.getString(R.string.qq_login_listener_04c1, new Object[]{AccountUtils.getUniqname(AccountLoginActivity.getContext(this.activity))}), Toast.LENGTH_SHORT).show();
                int n = StatisticsData.getInstance(AccountLoginActivity.getContext(this.activity)).loginSuccessCount;
                n++;
                StatisticsData.getInstance(AccountLoginActivity.getContext(this.activity)).loginSuccessCount = n;
            } else if (AccountLoginActivity.getStartFrom(this.activity) == 2) {
                AccountLoginActivity.returnLoginResult(this.activity);
                this.activity.finish();
            } else if (AccountLoginActivity.getStartFrom(this.activity) == 3) {
                this.activity.finish();
            } else {
                // Unlike the other success listeners, this branch leaves switchToSecondTab
                // unchanged.
                Intent intent = new Intent();
                intent.setClass(this.activity.getApplicationContext(), SogouIMEHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("selected_tab", 1);
                this.activity.startActivity(intent);
                this.activity.finish();
            }
            // Account info is saved after routing on every success path.
            AccountUtils.saveAccountInfo(AccountLoginActivity.getContext(this.activity));
            return;
        }
        AccountLoginActivity.showErrorToast(this.activity, AccountLoginActivity.getContext(this.activity).getString(R.string.qq_login_listener_0237));
    }

    public void onFail(int i, String str) {
        AccountLoginActivity.dismissLoading(this.activity);
        // Only the cancel code is silent; every other code gets the generic toast.
        if (i != PassportConstant.ERR_CODE_LOGIN_CANCEL) {
            AccountLoginActivity.showErrorToast(this.activity, AccountLoginActivity.getContext(this.activity).getString(R.string.qq_login_listener_0237));
        }
    }
}
