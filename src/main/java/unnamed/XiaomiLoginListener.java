/*
 * Handles the passport SDK's result for the Xiaomi login. A success with the Xiaomi login manager
 * present and a non-empty sgid and userid stores login type 7 and the ids in settings, saves the
 * manager's open id with the user id, writes the raw response to the base info file and routes by
 * the start-from value. Errors go through showErrorMessage rather than the toast helper, and a
 * user cancel shows nothing.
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

public class XiaomiLoginListener implements IResponseUIListener {
    final AccountLoginActivity activity;

    public XiaomiLoginListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(JSONObject jsonObject) {
        AccountLoginActivity.log(this.activity, "++++++++++++++++++login xiaomi success+++++++++++");
        // Both checks return early, each dismissing loading before the error message.
        if (jsonObject == null || AccountLoginActivity.getXiaomiLoginManager(this.activity) == null) {
            AccountLoginActivity.dismissLoading(this.activity);
            AccountLoginActivity.showErrorMessage(this.activity, AccountLoginActivity.getContext(this.activity).getString(R.string.qq_login_listener_0237));
            return;
        }
        String sgid = jsonObject.optString("sgid");
        // The open id is read from the manager, not from the response, before the ids are checked.
        String thirdPartOpenId = AccountLoginActivity.getXiaomiLoginManager(this.activity).getThirdPartOpenId();
        String userId = jsonObject.optString("userid");
        // optString gives an empty string for a missing key, so the equals checks reject
        // incomplete responses.
        if (sgid == null || sgid.equals("") || userId == null || userId.equals("")) {
            AccountLoginActivity.dismissLoading(this.activity);
            AccountLoginActivity.showErrorMessage(this.activity, AccountLoginActivity.getContext(this.activity).getString(R.string.qq_login_listener_0237));
            return;
        }
        SettingManager.getInstance(AccountLoginActivity.getContext(this.activity)).setLoginAccount(null);
        SettingManager.getInstance(AccountLoginActivity.getContext(this.activity)).setLoginType(7);
        SettingManager.getInstance(AccountLoginActivity.getContext(this.activity)).setSgid(sgid);
        SettingManager.getInstance(AccountLoginActivity.getContext(this.activity)).setUserId(userId);
        // The session is stored and the raw response written before routing, so every branch below
        // runs after the new login is recorded.
        AccountUtils.loginState = 1;
        AccountUtils.saveUserMapping(AccountLoginActivity.getContext(this.activity), thirdPartOpenId, userId);
        FileOperator.writeStringToFile(jsonObject.toString(), AccountUtils.getBaseInfoFilePath(AccountLoginActivity.getContext(this.activity)));
        AccountLoginActivity.dismissLoading(this.activity);
        // Start-from 1 closes, greets by the unique name and counts the success. 2 returns the
        // result and then closes. 3 only closes. Any other value, for example 0, opens the home
        // activity on tab 1.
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
            // CLEAR_TOP drops activities above an existing home instance; the extra and
            // switchToSecondTab both ask for tab 1.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("selected_tab", 1);
            SogouIMEHomeActivity.switchToSecondTab = true;
            this.activity.startActivity(intent);
            this.activity.finish();
        }
        // Account info is saved after routing on every success path.
        AccountUtils.saveAccountInfo(AccountLoginActivity.getContext(this.activity));
    }

    public void onFail(int i, String str) {
        AccountLoginActivity.log(this.activity, "++++++++++++++++++login xiaomi fail+++++++++++");
        AccountLoginActivity.log(this.activity, "+++++++++++++error code:" + i + " error msg:" + str);
        AccountLoginActivity.dismissLoading(this.activity);
        // Only the cancel code is silent; every other code shows the generic message.
        if (i != PassportConstant.ERR_CODE_LOGIN_CANCEL) {
            AccountLoginActivity.showErrorMessage(this.activity, AccountLoginActivity.getContext(this.activity).getString(R.string.qq_login_listener_0237));
        }
    }
}
