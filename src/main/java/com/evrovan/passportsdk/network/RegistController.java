package com.evrovan.passportsdk.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.PassportInternalConstant;
import com.evrovan.passportsdk.activity.RegistActivity;

/**
 * Registration by phone number: opens the register screen, checks its fields and sends the
 * verification-code and register requests. Error codes are positive; -1 means the input is fine.
 */
public final class RegistController {

    /** Registration actions, numbered from 1. */
    public static final class RegistActionType {
        public static final int REGIST = 1;
    }

    public static final int ERROR_ACC_NULL = 20;
    public static final int ERROR_ACC_LENGTH = 21;
    public static final int ERROR_ACC_CONTENT = 23;
    public static final int ERROR_PSW_NULL = 30;
    public static final int ERROR_PSW_LENGTH = 31;
    public static final int ERROR_VERIFYCODE_NULL = 40;

    private static RegistController instance;

    public Context context;
    public String clientId;
    private String clientSecret;

    private RegistController(Context context, String clientId, String clientSecret) {
        this.context = context;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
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
        RegistActivity.launch(activity, clientId, clientSecret, requestCode);
    }

    public int checkInput(InputCheckType type, String str) {
        switch (type) {
            case ACCOUNT:
                if (TextUtils.isEmpty(str)) {
                    return ERROR_ACC_NULL;
                }
                if (str.length() != 11) {
                    return ERROR_ACC_LENGTH;
                }
                for (int i = 0; i < str.length(); i++) {
                    if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                        return ERROR_ACC_CONTENT;
                    }
                }
                return -1;
            case PASSWORD:
                if (TextUtils.isEmpty(str)) {
                    return ERROR_PSW_NULL;
                }
                return str.length() < 6 || str.length() > 16 ? ERROR_PSW_LENGTH : -1;
            default:
                return TextUtils.isEmpty(str) ? ERROR_VERIFYCODE_NULL : -1;
        }
    }

    public static String getErrorMessage(int code) {
        switch (code) {
            case ERROR_ACC_NULL:
                return "账号为空";
            case ERROR_ACC_LENGTH:
            case ERROR_ACC_CONTENT:
                return "账号不满足11位手机号码";
            case ERROR_PSW_NULL:
                return "密码为空";
            case ERROR_PSW_LENGTH:
                return "密码位数不满足6--16";
            case ERROR_VERIFYCODE_NULL:
                return "验证码为空";
            default:
                return "";
        }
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
        PassportRequest request;
        if (password == null) {
            request = new PassportRequest(context, PassportInternalConstant.PASSPORT_URL_GETVERIFYCODE, 10, 0, listener);
            request.addParam("client_id", clientId);
            request.addParam("mobile", account);
        } else {
            request = new PassportRequest(context, PassportInternalConstant.PASSPORT_URL_REGIST, 11, 0, listener);
            request.addParam("client_id", clientId);
            request.addParam("username", account);
            request.addParam("password", password);
            request.addParam("captcha", verifyCode);
            request.addParam("v", "0");
        }
        request.send();
    }
}
