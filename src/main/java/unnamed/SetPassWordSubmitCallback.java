/*
 * Relays the password request outcome. Success sends 100 and failure sends 101 to the handler from
 * SetPassWordActivity.a_3. The same code then goes to SetPassWordActivity.a, along with the result
 * bundle on failure.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.hwid.openapi.quicklogin.ui.SetPassWordActivity;

class SetPassWordSubmitCallback implements ResultCallback {

    final SetPassWordSubmitListener owner;

    SetPassWordSubmitCallback(SetPassWordSubmitListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(ResponseParser paramResponseParser, Bundle resultBundle) {
        SetPassWordActivity.a_3(owner.activity).sendEmptyMessage(100);
        SetPassWordActivity.a(owner.activity, 100, null);
    }

    @Override
    public void onFailure(ResponseParser paramResponseParser, Bundle resultBundle) {
        SetPassWordActivity.a_3(owner.activity).sendEmptyMessage(101);
        SetPassWordActivity.a(owner.activity, 101, resultBundle);
    }
}
