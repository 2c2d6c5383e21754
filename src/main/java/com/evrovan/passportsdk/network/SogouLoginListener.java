/*
 * Handles the server's answer to an account-and-password login on LoginActivity. Success stores
 * the response through LoginActivity.handleResult, reports a SOGOU login and closes the screen.
 * Failure code 20257 opens a PassportDialogCheckCode whose answer goes to SogouCheckCodeListener,
 * and any other failure shows a toast. Both paths hide the loading indicator first.
 */
package com.evrovan.passportsdk.network;

import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.activity.LoginActivity;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.view.PassportDialogCheckCode;

import org.json.JSONObject;

public final class SogouLoginListener implements IResponseUIListener {

	/**
	 * Package-visible so that SogouCheckCodeListener can reach the login screen after a check
	 * code.
	 */
	final LoginActivity activity;

	public SogouLoginListener(LoginActivity a) {
		activity = a;
	}

	@Override
	public final void onSuccess(JSONObject response) {
		activity.hideLoading();
		LogManager.getInstance(activity).addProduct(LoginActivity.getLogTag(), "onSuccess.wxListener.result");
		if (response == null)
			return;
		try {
			// avatarurl is removed before the copy is made, so neither handleResult nor
			// notifyLoginSuccess sees it.
			response.remove("avatarurl");
			// The copy is parsed from the string form, so changes handleResult makes to data do
			// not reach the response given to notifyLoginSuccess.
			final JSONObject data = new JSONObject(response.toString());
			LoginActivity.handleResult(activity, data);
			SogouLoginManager.getInstance(activity, LoginActivity.getClientId(activity),LoginActivity.getClientSecret(activity)).notifyLoginSuccess(com.evrovan.passportsdk.LoginManagerFactory.ProviderType.SOGOU, response);
			activity.finish();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFail(int ret, String msg) {
		activity.hideLoading();
		LogManager.getInstance(activity).addProduct(LoginActivity.getLogTag(),
				"onFail.wxListener.errCode:" + ret + "-errMsg:" + msg);
		// the server asks for a check code
		if (ret == 20257) {
			// The seed is the current time in milliseconds, hashed by CommonUtil.String2MD5. Each
			// such failure builds a new dialog with a new seed, carrying the account and password
			// as typed so far.
			String seed = "" + System.currentTimeMillis();
			seed = CommonUtil.String2MD5(seed);
			PassportDialogCheckCode dlg = new PassportDialogCheckCode(activity, LoginActivity.getClientId(activity), LoginActivity.getClientSecret(activity), LoginActivity.getAccountEditText(activity).getEditString(),
					LoginActivity.getPasswordEditText(activity).getEditString(), seed, new SogouCheckCodeListener(this));
			dlg.show();
		} else {
			if (!TextUtils.isEmpty(msg)) {
				activity.showToast("" + msg);
			} else {
				activity.showToast(PassportConstant.ERROR_MSG_DEFAULT);
			}
		}
	}
}
