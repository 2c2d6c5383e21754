/*
 * Handles the answer to the check-code dialog opened by VerifyCodeListener during registration. A
 * non-null success restarts the retrieve-button countdown and moves RegistActivity to the password
 * page; a failure shows a toast. Both paths hide the loading indicator.
 */
package com.evrovan.passportsdk.network;

import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.activity.RegistActivity;
import com.evrovan.passportsdk.log.LogManager;

import org.json.JSONObject;

final class VerifyCodeCheckListener implements IResponseUIListener {
    private VerifyCodeListener parent;

    VerifyCodeCheckListener(VerifyCodeListener p) {
        parent = p;
    }

    @Override
    public final void onSuccess(JSONObject values) {
        parent.activity.hideLoading();
        if (values != null) {
            LogManager.getInstance(parent.activity).addProduct(RegistActivity.getTag(), "onSuccess.onSuccess.VerifyCodeListener.toPagePsw");
            // Pending ticks are removed before the reset so that only one countdown chain runs;
            // the immediate message starts it at 60, and VerifyCodeHandler then ticks once a
            // second.
            RegistActivity.getHandler(parent.activity).removeMessages(0);
            RegistActivity.resetCountdown(parent.activity, 60);
            RegistActivity.getHandler(parent.activity).sendEmptyMessage(0);
            RegistActivity.switchToPswPage(parent.activity, 1);
        }
    }

    @Override
    public final void onFail(int ret, String msg) {
        parent.activity.hideLoading();
        if (!TextUtils.isEmpty(msg)) {
            parent.activity.showToast("" + msg);
        } else {
            parent.activity.showToast(PassportConstant.ERROR_MSG_DEFAULT);
        }
    }
}
