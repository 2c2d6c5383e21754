/*
 * Handles the answer to the check-code dialog opened by SogouLoginListener, and reaches the login
 * screen through that listener's activity. A non-null success stores the result, reports a SOGOU
 * login and closes the screen; a failure shows a toast.
 */
package com.evrovan.passportsdk.network;

import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.activity.LoginActivity;

import org.json.JSONObject;

final class SogouCheckCodeListener implements IResponseUIListener {
	private SogouLoginListener owner;

	SogouCheckCodeListener(SogouLoginListener o) {
		owner = o;
	}

	@Override
	public final void onSuccess(JSONObject response) {
		// A null response is ignored, and the login screen stays open.
		if (response != null) {
			LoginActivity.handleResult(owner.activity, response);
			SogouLoginManager.getInstance(owner.activity, LoginActivity.getClientId(owner.activity), LoginActivity.getClientSecret(owner.activity)).notifyLoginSuccess(
					com.evrovan.passportsdk.LoginManagerFactory.ProviderType.SOGOU, response);
			owner.activity.finish();
		}
	}

	@Override
	public final void onFail(int ret, String msg) {
		if (!TextUtils.isEmpty(msg)) {
			owner.activity.showToast("" + msg);
		} else {
			owner.activity.showToast(PassportConstant.ERROR_MSG_DEFAULT);
		}
	}
}
