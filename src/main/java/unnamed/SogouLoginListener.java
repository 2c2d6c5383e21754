/*
 * Handles the passport SDK's result for the Sogou login. A success with a non-empty sgid and
 * userid stores login type 2 and the ids in settings, writes the raw response to the base info
 * file and routes by the start-from value; no login manager or open-id mapping is involved.
 * Failures dismiss loading and show the generic toast unless the user cancelled.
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

public class SogouLoginListener implements IResponseUIListener {
    final AccountLoginActivity activity;

    public SogouLoginListener(AccountLoginActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(JSONObject jsonObject) {
        AccountLoginActivity.log(this.activity, "++++++++++++++++++login sogou success+++++++++++");
        // Each failure path dismisses loading itself, since this method has no shared dismiss at
        // the top.
        if (jsonObject == null) {
            AccountLoginActivity.dismissLoading(this.activity);
            AccountLoginActivity.showErrorToast(this.activity, AccountLoginActivity.getContext(this.activity).getString(R.string.qq_login_listener_0237));
            return;
        }
        String sgid = jsonObject.optString("sgid");
        String userId = jsonObject.optString("userid");
        // optString returns an empty string for a missing key, so the equals checks reject
        // incomplete responses.
        if (sgid == null || sgid.equals("") || userId == null || userId.equals("")) {
            AccountLoginActivity.dismissLoading(this.activity);
            AccountLoginActivity.showErrorToast(this.activity, AccountLoginActivity.getContext(this.activity).getString(R.string.qq_login_listener_0237));
            return;
        }
        SettingManager.getInstance(AccountLoginActivity.getContext(this.activity)).setLoginAccount(null);
        SettingManager.getInstance(AccountLoginActivity.getContext(this.activity)).setLoginType(2);
        SettingManager.getInstance(AccountLoginActivity.getContext(this.activity)).setSgid(sgid);
        SettingManager.getInstance(AccountLoginActivity.getContext(this.activity)).setUserId(userId);
        // Settings and loginState are set before the base info file is written and before routing.
        AccountUtils.loginState = 1;
        FileOperator.writeStringToFile(jsonObject.toString(), AccountUtils.getBaseInfoFilePath(AccountLoginActivity.getContext(this.activity)));
        AccountLoginActivity.dismissLoading(this.activity);
        // Start-from 1 closes, greets by the unique name and counts the success. 2 returns the
        // result and then closes. 3 only closes. Any other value, for example 0, opens the home
        // activity.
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
            // CLEAR_TOP removes activities above an existing home instance; tab 1 is requested
            // both by the extra and by switchToSecondTab.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("selected_tab", 1);
            SogouIMEHomeActivity.switchToSecondTab = true;
            this.activity.startActivity(intent);
            this.activity.finish();
        }
        // Every branch that passed the checks above reaches this save.
        AccountUtils.saveAccountInfo(AccountLoginActivity.getContext(this.activity));
    }

    public void onFail(int i, String str) {
        AccountLoginActivity.log(this.activity, "++++++++++++++++++login sogou fail+++++++++++");
        AccountLoginActivity.log(this.activity, "++++++++++++error code:" + i + " error msg:" + str);
        AccountLoginActivity.dismissLoading(this.activity);
        // A user cancel only dismisses loading; other codes show the generic toast.
        if (i != PassportConstant.ERR_CODE_LOGIN_CANCEL) {
            AccountLoginActivity.showErrorToast(this.activity, AccountLoginActivity.getContext(this.activity).getString(R.string.qq_login_listener_0237));
        }
    }
}
