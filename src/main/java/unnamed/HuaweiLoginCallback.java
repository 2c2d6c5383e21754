/*
 * Receives the user info map from the HwID sign-in SDK and turns it into a login on the account
 * activity. When userName, userID and accesstoken are all present, it fills a BaseExtraEntity and
 * attaches it to the activity's account entity. It then creates a login manager for that entity
 * with the HUAWEI provider type and starts the login flow. Otherwise it shows the login_failed
 * toast and stops.
 */
package unnamed;

import com.huawei.hwid.openapi.out.IHwIDCallBack;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.entity.BaseExtraEntity;
import com.sohu.inputmethod.account.AccountLoginActivity;
import com.sohu.inputmethod.sogou.R;

import java.util.HashMap;

class HuaweiLoginCallback implements IHwIDCallBack {

    final AccountLoginActivity activity;
    final HuaweiLoginClickListener owner;

    HuaweiLoginCallback(HuaweiLoginClickListener owner, AccountLoginActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onUserInfo(HashMap map) {
        if (map == null || map.get("userName") == null || map.get("userID") == null || map.get("accesstoken") == null) {
            AccountLoginActivity.showToast(this.owner.activity, AccountLoginActivity.getContext(this.owner.activity).getString(R.string.login_failed));
            return;
        }
        BaseExtraEntity extraEntity = new BaseExtraEntity();
        extraEntity.setMobileAppId("YOUR_MOBILE_APP_ID");
        extraEntity.setUid((String) map.get("userID"));
        extraEntity.setAccessToken((String) map.get("accesstoken"));
        extraEntity.setUniqname((String) map.get("userName"));
        // The extra entity is attached before createLoginManager, so the manager is built from an
        // account entity that already holds the uid, token and name.
        AccountLoginActivity.getAccountEntity(this.owner.activity).setExtraEntity(extraEntity);
        AccountLoginActivity.setLoginManager(this.owner.activity, AccountLoginActivity.getLoginManagerFactory(this.owner.activity).createLoginManager(AccountLoginActivity.getContext(this.owner.activity), AccountLoginActivity.getAccountEntity(this.owner.activity), LoginManagerFactory.ProviderType.HUAWEI));
        AccountLoginActivity.startLoginFlow(this.owner.activity);
    }
}
