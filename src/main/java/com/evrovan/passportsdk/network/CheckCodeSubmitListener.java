/*
 * Handles a check-code submit response with the same flow as the retry path. The loading indicator
 * stops first; success and every error except 20221 reach the dialog's listener and close the
 * dialog, while 20221 only shows the message.
 */
package com.evrovan.passportsdk.network;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.view.PassportDialogCheckCode;

import org.json.JSONObject;

public final class CheckCodeSubmitListener implements IResponseUIListener {

    private PassportDialogCheckCode dialog;

    public CheckCodeSubmitListener(PassportDialogCheckCode dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(JSONObject obj) {
        PassportDialogCheckCode.getLoadingView(dialog).stopLoading();
        PassportDialogCheckCode.getListener(dialog).onSuccess(obj);
        // The dialog closes only after its listener has been called.
        dialog.cancel();
    }

    @Override
    public final void onFail(int errCode, String msg) {
        PassportDialogCheckCode.getLoadingView(dialog).stopLoading();
        // wrong check code: keep the dialog open and show the message
        if (errCode == 20221) {
            // A null msg shows as the text "null" because of the string concatenation.
            dialog.setToastTv("" + msg);
        } else {
            PassportDialogCheckCode.getListener(dialog).onFail(errCode, msg);
            dialog.cancel();
        }
    }
}
