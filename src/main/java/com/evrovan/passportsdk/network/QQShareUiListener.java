/*
 * Turns the QQ SDK's share callbacks into a report to QQShareManager followed by a call on the
 * manager's listener. Cancel reports SHARE_CANCEL and fails with the user-cancel code. Completion
 * reports success and passes a JSON object whose ret holds the success code. An error reports its
 * code and message and then fails with them.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.share.manager.IShareManager;
import com.evrovan.passportsdk.share.manager.QQShareManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public final class QQShareUiListener implements IUiListener {

    private QQShareManager manager;

    public QQShareUiListener(QQShareManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel() {
        // The result is reported before the listener is told, in all three callbacks.
        QQShareManager.reportShareResult(this.manager, IShareManager.ShareRet.SHARE_CANCEL, null, null);
        QQShareManager.getListener(this.manager).onFail(PassportConstant.ERR_CODE_USER_SHARE_CANCEL, "用户取消");
    }

    @Override
    public void onComplete(Object paramObject) {
        QQShareManager.reportShareResult(this.manager, IShareManager.ShareRet.SHARE_SUCEE, null, null);
        JSONObject json = new JSONObject();
        try {
            json.put("ret", PassportConstant.ERR_CODE_USER_SHARE_SUCC);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QQShareManager.getListener(this.manager).onSuccess(json);
    }

    @Override
    public void onError(UiError error) {
        // The error code is converted to a string for the report but passed as an int to the
        // listener.
        QQShareManager.reportShareResult(this.manager, IShareManager.ShareRet.SHARE_FAIL, error.errorCode + "", error.errorMessage);
        QQShareManager.getListener(this.manager).onFail(error.errorCode, error.errorMessage);
    }
}
