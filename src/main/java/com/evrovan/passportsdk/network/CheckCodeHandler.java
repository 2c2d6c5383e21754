/*
 * Receives messages for a check-code dialog and passes what == 1 to the dialog's onHandlerMessage;
 * every other what value is ignored.
 */
package com.evrovan.passportsdk.network;

import android.os.Handler;
import android.os.Message;

import com.evrovan.passportsdk.view.PassportDialogCheckCode;

public final class CheckCodeHandler extends Handler {

    private PassportDialogCheckCode dialog;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so messages are
     * handled on that thread.
     */
    public CheckCodeHandler(PassportDialogCheckCode dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                PassportDialogCheckCode.onHandlerMessage(dialog);
                break;
        }
    }
}
