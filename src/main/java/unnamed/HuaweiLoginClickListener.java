/*
 * Sets up OpenHwID login once, when constructed, by registering a login proxy with this activity,
 * a HuaweiLoginCallback and a fixed option bundle. Each later click only calls OpenHwID.login, so
 * results come back through the callback registered here.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.huawei.hwid.openapi.OpenHwID;
import com.huawei.hwid.openapi.out.IHwIDCallBack;
import com.sohu.inputmethod.account.AccountLoginActivity;

public class HuaweiLoginClickListener implements View.OnClickListener {
    final AccountLoginActivity activity;
    private IHwIDCallBack loginCallback;
    private Bundle loginOptions;

    public HuaweiLoginClickListener(AccountLoginActivity activity) {
        this.activity = activity;
        this.loginCallback = null;
        this.loginOptions = null;
        this.loginCallback = new HuaweiLoginCallback(this, activity);
        this.loginOptions = new Bundle();
        // The options are fixed here and serve every click, since the click itself passes an empty
        // bundle.
        this.loginOptions.putString("gameSubAcctBtn", "0");
        this.loginOptions.putBoolean("useSMSLogin", false);
        this.loginOptions.putInt("getNickName", 1);
        OpenHwID.setLoginProxy(activity, "YOUR_HUAWEI_APP_ID", this.loginCallback, this.loginOptions);
    }

    public void onClick(View view) {
        OpenHwID.login(new Bundle());
    }
}
