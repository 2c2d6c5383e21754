/*
 * Handles the passport SDK's result for the Weixin login. A success with the Weixin login manager
 * present and a non-empty sgid and userid stores login type 6 and the ids in settings, saves the
 * manager's open id with the user id, writes the raw response to the base info file and routes by
 * the start-from value. Failures dismiss loading and show a toast, with a separate message when
 * the SDK reports the app is not installed.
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

public class WeixinLoginListener implements IResponseUIListener {
    final AccountLoginActivity activity;

    public WeixinLoginListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(JSONObject jsonObject) {
        AccountLoginActivity.log(this.activity, "++++++++++++++++++login weixin success+++++++++++");
        // A null response or a missing manager skips to the dismiss and error toast at the end.
        if (!(jsonObject == null || AccountLoginActivity.getWeixinLoginManager(this.activity) == null)) {
            String sgid = jsonObject.optString("sgid");
            // The open id is read from the manager before the ids are validated, then stored with
            // userId by saveUserMapping.
            String thirdPartOpenId = AccountLoginActivity.getWeixinLoginManager(this.activity).getThirdPartOpenId();
            String userId = jsonObject.optString("userid");
            // optString yields an empty string for a missing key, so the equals checks catch an
            // incomplete response.
            if (sgid == null || sgid.equals("") || userId == null || userId.equals("")) {
                AccountLoginActivity.dismissLoading(this.activity);
                AccountLoginActivity.showErrorToast(this.activity, AccountLoginActivity.getContext(this.activity).getString(R.string.qq_login_listener_0237));
                return;
            }
            SettingManager.getInstance(AccountLoginActivity.getContext(this.activity)).setLoginAccount(null);
            SettingManager.getInstance(AccountLoginActivity.getContext(this.activity)).setLoginType(6);
            SettingManager.getInstance(AccountLoginActivity.getContext(this.activity)).setSgid(sgid);
            SettingManager.getInstance(AccountLoginActivity.getContext(this.activity)).setUserId(userId);
            // Settings and loginState are updated before the base info file is written and before
            // any routing.
            AccountUtils.loginState = 1;
            AccountUtils.saveUserMapping(AccountLoginActivity.getContext(this.activity), thirdPartOpenId, userId);
            FileOperator.writeStringToFile(jsonObject.toString(), AccountUtils.getBaseInfoFilePath(AccountLoginActivity.getContext(this.activity)));
            AccountLoginActivity.dismissLoading(this.activity);
            // Start-from 1 closes, greets by the unique name and counts the success. 2 returns the
            // result and then closes. 3 only closes. Any other value, for example 0, opens the
            // home activity.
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
                Intent intent = new Intent();
                intent.setClass(this.activity.getApplicationContext(), SogouIMEHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("selected_tab", 1);
                // Tab 1 is requested both through the extra and through the static
                // switchToSecondTab flag, which is set before the start.
                SogouIMEHomeActivity.switchToSecondTab = true;
                this.activity.startActivity(intent);
                this.activity.finish();
            }
            // Account info is saved after routing on every success path.
            AccountUtils.saveAccountInfo(AccountLoginActivity.getContext(this.activity));
            return;
        }
        AccountLoginActivity.dismissLoading(this.activity);
        AccountLoginActivity.showErrorToast(this.activity, AccountLoginActivity.getContext(this.activity).getString(R.string.qq_login_listener_0237));
    }

    public void onFail(int i, String str) {
        AccountLoginActivity.log(this.activity, "++++++++++++++++++login weixin fail+++++++++++");
        AccountLoginActivity.log(this.activity, "+++++++++++++error code:" + i + " error msg:" + str);
        AccountLoginActivity.dismissLoading(this.activity);
        // Cancel is silent; ERR_CODE_NOT_INSTALL gets its own message, and any other code gets the
        // generic one.
        if (i != PassportConstant.ERR_CODE_LOGIN_CANCEL) {
            if (i == PassportConstant.ERR_CODE_NOT_INSTALL) {
                AccountLoginActivity.showErrorToast(this.activity, AccountLoginActivity.getContext(this.activity).getString(R.string.weixin_login_listener_0691));
            } else {
                AccountLoginActivity.showErrorToast(this.activity, AccountLoginActivity.getContext(this.activity).getString(R.string.qq_login_listener_0237));
            }
        }
    }
}
