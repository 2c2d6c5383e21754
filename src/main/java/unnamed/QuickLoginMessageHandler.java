/*
 * Dispatches on msg.what to drive QuickLoginActivity from login results, the countdown and
 * background page work. Codes 1 and 3 carry a result Bundle that first goes to
 * QuickLoginActivity.a, then split on whether the running app has the package named in the check.
 * Code 66666 comes from QuickLoginCountdownTask and becomes 37 once the counter reaches zero. Code
 * 97 follows the page unzip, and 6 follows a failed page request. The handler is built with the
 * implicit no-argument Handler constructor, so all of this runs on the looper of the constructing
 * thread.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.huawei.hwid.openapi.quicklogin.datatype.HwAccount;
import com.huawei.hwid.openapi.quicklogin.ui.QuickLoginActivity;
import com.huawei.hwid.openapi.quicklogin.ui.SetPassWordActivity;

public class QuickLoginMessageHandler extends Handler {

    final QuickLoginActivity activity;

    public QuickLoginMessageHandler(QuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        final int what = msg.what;
        switch (what) {
            case 1:
                // For codes 1, 3, 33 and 34 msg.obj must be a Bundle, or the cast throws
                // ClassCastException.
                Bundle resultBundle = (Bundle) msg.obj;
                QuickLoginActivity.a(activity, what, resultBundle);
                // In the package named here, a login result opens SetPassWordActivity with the
                // bundle and stores the account; in any other app only b_4 runs.
                if ("com.huawei.hwid".equals(this.activity.getApplicationContext().getPackageName())) {
                    Intent myIntent = new Intent(activity, SetPassWordActivity.class);
                    myIntent.putExtra("extra_bundle", resultBundle);
                    activity.startActivity(myIntent);

                        // All four values must be non-empty before saving; siteId is read with
                        // getInt, which gives 0 when the key is missing, and is turned into text
                        // and back for HwAccount.
                        String serviceToken = resultBundle.getString("serviceToken");
                        String userId = resultBundle.getString("userId");
                        String siteId = String.valueOf(resultBundle.getInt("siteId"));
                        String accountName = resultBundle.getString("accountName");
                        if (!TextUtils.isEmpty(serviceToken) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(siteId)
                                && !TextUtils.isEmpty(accountName)) {
                            AccountStore accountKeeper = new AccountStore();
                            HwAccount hwAccount = new HwAccount();
                            hwAccount.a(Integer.valueOf(siteId).intValue());
                            hwAccount.b(userId);
                            hwAccount.a(accountName);
                            hwAccount.c(serviceToken);
                            accountKeeper.save(activity.getApplicationContext(), hwAccount);
                        }

                } else {
                    QuickLoginActivity.b_4(activity);
                }
                // Runs after either branch.
                QuickLoginActivity.a(activity, 2);
                break;
            // Also reached from the 66666 branch when the countdown is over.
            case 37:
                QuickLoginActivity.a(activity, 1);
                break;
            case 38:
                activity.finish();
                break;
            // The bundle's accountName is a phone number. It either opens the bind-secure-phone
            // screen for a result or feeds AuthResultBuilder for the caller.
            case 3:
                Bundle bundle = (Bundle) msg.obj;
                QuickLoginActivity.a(activity, what, bundle);

                if ("com.huawei.hwid".equals(this.activity.getApplicationContext().getPackageName())) {
                    String phoneNum = bundle.getString("accountName");
                    Intent intent = new Intent("com.huawei.hwid.ACTION_BIND_SECURE_PHONE_SUPPORT");
                    intent.putExtra("requestType", 3);
                    intent.putExtra("requestTokenType", QuickLoginActivity.a_5(activity));
                    intent.putExtra("openSDKPhoneNumber", phoneNum);
                    SdkLog.logInfo("QuickLoginActivity", "start hwid page");
                    // The result comes back to the activity under the request code returned by
                    // QuickLoginActivity.a().
                    activity.startActivityForResult(intent, QuickLoginActivity.a());
                } else {
                    // Here the phone number comes from the manager's stored auth bundle rather
                    // than msg.obj, and the built result is handed to the manager before the
                    // activity closes.
                    Bundle authBundle = QuickLoginManager.getInstance().getAuthBundle();
                    String phoneNum = authBundle.getString("accountName");
                    String result = AuthResultBuilder.build(activity, phoneNum);
                    QuickLoginManager.getInstance().setAuthData(result);
                    activity.finish();
                }
                break;
            // Repeats the non-host steps of code 1, b_4 and then a(activity, 2), and also closes
            // the activity.
            case 17:
                QuickLoginActivity.b_4(activity);
                QuickLoginActivity.a(activity, 2);
                activity.finish();
                break;
            // Codes 33 and 34 differ only in the code passed on; both then call a(activity, 1), as
            // code 37 does.
            case 33:
                Bundle authInfo = (Bundle) msg.obj;
                QuickLoginActivity.a(activity, what, authInfo);
                QuickLoginActivity.a(activity, 1);
                break;
            case 34:
                Bundle loginInfo = (Bundle) msg.obj;
                QuickLoginActivity.a(activity, what, loginInfo);
                QuickLoginActivity.a(activity, 1);
                break;

            // Sent by QuickLoginResourceCallback when the page request fails, throws, or returns a
            // result code other than -1.
            case 6:
                QuickLoginActivity.c_5(activity);
                break;

            // Sent by QuickLoginUnzipThread after unpacking; QuickLoginPageClickListener also
            // calls d_3 directly when the page is readable.
            case 97:
                QuickLoginActivity.d_3(activity);
                break;

            case 66666:
                // countdown tick: show the remaining value, or move on once it has run out
                if (activity.a_15 > 0) {
                    // The view is looked up on every tick; e.g. a counter going from 5 to 4 shows
                    // "4", and one going from 1 to 0 posts 37.
                    TextView progressText = (TextView) activity.findViewById(ResourceUtil.getIdResId(activity, "progress_text"));
                    progressText.setText(String.valueOf(activity.a_15));
                } else {
                    // Posted rather than handled inline, so code 37 is processed as a separate
                    // message.
                    this.sendEmptyMessage(37);
                }
                break;

            default:
                break;
        }

        // The base Handler method is called for every code, including unknown ones.
        super.handleMessage(msg);
    }
}
