package com.evrovan.passportsdk;

/**
 * Error codes the SDK itself reports to its listeners (server codes are positive), and the
 * default message shown when a failure carries none.
 */
public class PassportConstant {

    public static final int ERR_CODE_USER_SHARE_SUCC = 0;
    /** Reply without the expected fields or not JSON at all. */
    public static final int ERR_CODE_RESULT_FORMAT = -5;
    public static final int ERR_CODE_LOGIN_CANCEL = -6;
    public static final int ERR_CODE_NO_NETWORK = -7;
    public static final int ERR_CODE_USERINFO_NOT_LOGIN = -8;
    public static final int ERR_CODE_USERINFO_NO_CONTENT = -9;
    public static final int ERR_CODE_QQ_UNINSTALL = -10;
    public static final int ERR_CODE_QQ_INFO_NULL = -11;
    public static final int ERR_CODE_NOT_INSTALL = -12;
    public static final int ERR_CODE_USER_SHARE_CANCEL = -13;

    public static final String ERROR_MSG_DEFAULT = "操作失败，请稍后重试";
}
