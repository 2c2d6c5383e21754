/*
 * Completes registration on RegistActivity: success returns the server response to the caller as
 * an activity result, and failure shows a toast and leaves the screen open. Both paths hide the
 * loading indicator first.
 */
package com.evrovan.passportsdk.network;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.activity.RegistActivity;
import com.evrovan.passportsdk.log.LogManager;

import org.json.JSONObject;

public final class RegistListener implements IResponseUIListener {

	private RegistActivity activity;

	public RegistListener(RegistActivity a) {
		activity = a;
	}

	@Override
	public final void onSuccess(JSONObject response) {
		activity.hideLoading();
		LogManager.getInstance(activity).addProduct(RegistActivity.getTag(), "onSuccess.RegistListener.result");
		Intent data = new Intent();
		// The response travels as its JSON string under the "result" extra with RESULT_OK, so the
		// caller must parse it again.
		data.putExtra("result", response.toString());
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

	@Override
	public final void onFail(int ret, String msg) {
		activity.hideLoading();
		LogManager.getInstance(activity).addProduct(RegistActivity.getTag(), "onSuccess.RegistListener.errCode:" + ret + "    " + "errMsg:" + msg);
		// A null or empty message falls back to PassportConstant.ERROR_MSG_DEFAULT.
		if ( ! TextUtils.isEmpty(msg)) {
			activity.showToast(msg);
		} else {
			activity.showToast(PassportConstant.ERROR_MSG_DEFAULT);
		}
	}
}
