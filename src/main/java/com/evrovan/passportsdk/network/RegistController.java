package com.evrovan.passportsdk.network;

import android.app.Activity;
import android.content.Context;

import com.evrovan.passportsdk.AccountType;
import com.evrovan.passportsdk.FormatCheckType;
import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.RegistManager;

/**
 * Registration by phone number under the names the register, login and SSO screens call: it hands
 * on to {@link RegistManager}, which opens the register screen, checks its fields and sends the
 * verification-code and register requests. Error codes are positive; -1 means the input is fine.
 */
public final class RegistController {

    /** Registration actions, numbered from 1. */
    public static final class RegistActionType {
        public static final int REGIST = 1;
    }

    private static RegistController instance;

    public Context context;
    public String clientId;
    private final RegistManager manager;

    private RegistController(Context context, String clientId, String clientSecret) {
        this.context = context.getApplicationContext();
        this.clientId = clientId;
        this.manager = RegistManager.getInstance(context, clientId, clientSecret);
    }

    /** A controller of its own, for one register screen. */
    public static RegistController create(Context context, String clientId, String clientSecret) {
        return new RegistController(context, clientId, clientSecret);
    }

    public static synchronized RegistController getInstance(Context context, String clientId, String clientSecret) {
        if (instance == null) {
            instance = new RegistController(context, clientId, clientSecret);
        }
        return instance;
    }

    /** Opens the register screen; its result comes back under requestCode. */
    public void startRegist(Activity activity, int requestCode) {
        manager.registOnUI(AccountType.PHONE, activity, requestCode);
    }

    public int checkInput(InputCheckType type, String str) {
        return manager.formatCheck(type == InputCheckType.ACCOUNT ? FormatCheckType.PHONE
                : type == InputCheckType.PASSWORD ? FormatCheckType.PASSWORD : FormatCheckType.VERIFYCODE, str);
    }

    /** The message of an error code; a controller has been made first, so the manager exists. */
    public static String getErrorMessage(int code) {
        return RegistManager.getInstance(null, null, null).getErrorMsg(code);
    }

    /**
     * With only the account, asks for a verification code sent to that phone; with password and
     * code as well, registers the account.
     */
    public void sendRequest(int action, String account, String password, String verifyCode,
            IResponseUIListener listener) {
        if (RegistActionSwitchMap.actionTypes[action - 1] != 1) {
            return;
        }
        if (password == null) {
            manager.getVerifyCode(AccountType.PHONE, account, listener);
        } else {
            manager.regist(AccountType.PHONE, account, password, verifyCode, listener);
        }
    }
}
