/*
 * Handles the answer to a request for a registration verification code. Success restarts the
 * retrieve-button countdown and moves RegistActivity to the password page. Failure code 20257
 * shows a PassportDialogCheckCode whose answer goes to VerifyCodeCheckListener, and other failures
 * show a toast.
 */
package com.evrovan.passportsdk.network;

import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.activity.RegistActivity;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.view.PassportDialogCheckCode;

import org.json.JSONObject;

public final class VerifyCodeListener implements IResponseUIListener {
	/**
	 * Package-visible so that VerifyCodeCheckListener can reach the registration screen.
	 */
	final RegistActivity activity;

	public VerifyCodeListener(RegistActivity a) {
		activity = a;
	}

	@Override
	public final void onSuccess(JSONObject response) {
		LogManager.getInstance(activity).addProduct(RegistActivity.getTag(), "onSuccess.VerifyCodeListener.result");

		LogManager.getInstance(activity).addProduct(RegistActivity.getTag(), "onSuccess().VerifyCodeListener.toPagePsw");
		// Success acts on any response, null included: pending ticks are cleared, the countdown
		// goes back to 60, and one immediate tick starts VerifyCodeHandler's loop.
		RegistActivity.getHandler(activity).removeMessages(0);
		RegistActivity.resetCountdown(activity, 60);
		RegistActivity.getHandler(activity).sendEmptyMessage(0);

		activity.hideLoading();

		RegistActivity.switchToPswPage(activity, 1);
	}

	@Override
	public final void onFail(int ret, String msg) {
		activity.hideLoading();
		LogManager.getInstance(activity).addProduct(RegistActivity.getTag(), "onSuccess.VerifyCodeListener.errCode:" + ret + "    errMsg:" + msg);
		// the server asks for a check code
		if (ret == 20257) {
			String seed = "" + System.currentTimeMillis();
			seed = CommonUtil.String2MD5(seed);
			// The dialog is built only once and kept on the activity, and later 20257 failures
			// show that same dialog, so the seed computed above is used only the first time.
			if (RegistActivity.getCheckCodeDialog(activity) == null)
				RegistActivity.setCheckCodeDialog(activity,new PassportDialogCheckCode(activity, RegistActivity.getClientId(activity), RegistActivity.getClientSecret(activity), RegistActivity.getAccount
					(activity), seed,new VerifyCodeCheckListener(this)));
			RegistActivity.getCheckCodeDialog(activity).show();
			// Focus moves to the dialog's input field so the user can type the check code at once.
			RegistActivity.requestEditFocus(activity, RegistActivity.getCheckCodeDialog(activity).getEditText());
		} else {
			if (!TextUtils.isEmpty(msg)) {
				activity.showToast("" + msg);
			} else {
				activity.showToast(PassportConstant.ERROR_MSG_DEFAULT);
			}
		}
	}
}
