/*
 * Registers accounts over HTTP and validates registration input, as a lazily created singleton
 * that holds the client id and secret. Callers can open RegistActivity through registOnUI, or run
 * the steps themselves. In that case getVerifyCode asks the server to send a code to a phone
 * number, and regist submits the account, password and that code. formatCheck returns -1 when
 * input passes and otherwise one of the ERROR_ constants, which getErrorMsg turns into a message.
 * AccountType selects the branch in regist and getVerifyCode.
 */
package com.evrovan.passportsdk;

import android.app.Activity;
import android.content.Context;

import com.evrovan.passportsdk.activity.RegistActivity;
import com.evrovan.passportsdk.http.HttpTransaction;

/**
 * 注册与验证码管理
 * 
 */
public class RegistManager {

    private String mClientId;
    private String mClientSecret;
    private Context mContext;

    private RegistManager(Context mContext, String mClientId, String mClientSecret) {
        // Storing the application context keeps the singleton from holding on to the caller's
        // Activity; a null context throws here.
        this.mContext = mContext.getApplicationContext();
        this.mClientId = mClientId;
        this.mClientSecret = mClientSecret;
    }

    private static RegistManager mInstnace;

    /**
     * 返回单例对象
     * 
     * @param context
     *            调用者所处的context
     * 
     * @param appId
     *            开发者产品提供
     * @param secret
     *            开发者产品提供
     */
    public static synchronized RegistManager getInstance(Context context, String appId, String secret) {
        // Synchronized lazy creation; later calls return the existing instance, and their context,
        // appId and secret have no effect.
        if (mInstnace == null) {
            mInstnace = new RegistManager(context, appId, secret);
        }
        return mInstnace;
    }

    /**
     * 注册错误码：账号为空
     */
    public static final int ERROR_ACC_NULL = 20;
    /**
     * 注册错误码：账号长度不在范围内
     */
    public static final int ERROR_ACC_LENGTH = 21;
    /**
     * 注册错误码：账号首字符错误
     */
    public static final int ERROR_ACC_START = 22;
    /**
     * 注册错误码：账号含有非数字字符
     */
    public static final int ERROR_ACC_CONTENT = 23;
    /**
     * 注册错误码：密码为空
     */
    public static final int ERROR_PSW_NULL = 30;
    /**
     * 注册错误码：密码长度不在范围内
     */
    public static final int ERROR_PSW_LENGTH = 31;
    /**
     * 注册错误码：验证码为空
     */
    public static final int ERROR_VERIFYCODE_NULL = 40;

    /**
     * 打开 注册界面
     * 以startActivityForResult方式启动注册Activity 请求码为reqcode
     * 
     * @param type
     *            注册方式
     * @param activity
     *            调用者所处的activity
     * @param reqcode
     *            请求码
     */
    public void registOnUI(AccountType type, Activity activity, int reqcode) {
        // A null activity makes this call a no-op.
        if (activity != null) {
            RegistActivity.launch(activity, mClientId, mClientSecret, reqcode);
        }
    }

    /**
     * 以http方式注册
     * 
     * @param type
     *            注册方式
     * @param account_phone
     *            手机
     * @param password
     *            密码
     * @param verifyCode
     *            验证码
     * @param listener
     *            请求回调接口
     */
    public void regist(AccountType type, String account_phone, String password, String verifyCode, IResponseUIListener listener) {
        // Switching on a null type throws NullPointerException before any request is built; the
        // same holds for getVerifyCode and formatCheck.
        switch (type) {
        case PHONE:
            registFromPhone(account_phone, password, verifyCode, listener);
            break;
        case EMAIL:
            registFromEmail(account_phone, password, verifyCode, listener);
            break;       
        }
    }

    /**
     * 得到验证码
     * 
     * @param type
     *            注册方式
     * @param str
     *            手机号或邮箱
     * @param listener
     *            IResponseUIListener请求回调接口
     */
    public void getVerifyCode(AccountType type, String str, IResponseUIListener listener) {
        switch (type) {
        case PHONE:
            getVerifyCodeFromPhone(str, listener);
            break;
        case EMAIL:
            getVerifyCodeFromEmail(str, listener);
            break;
        }
    }

    /**
     * 格式检测
     * 
     * @param type
     *            检测格式类型
     * @param str
     *            检测字符串
     * @return 结果类型
     */
    public int formatCheck(FormatCheckType type, String str) {
        // -1 means the input passed; any other value is an ERROR_ code that getErrorMsg can turn
        // into text.
        int result = -1;
        switch (type) {
        case EMAIL:
            result = formatCheckEmail(str);
            break;
        case PHONE:
            result = formatCheckPhone(str);
            break;
        case VERIFYCODE:

            result = formatCheckVerifyCode(str);
            break;
        case PASSWORD:
            result = formatCheckPassword(str);

            break;

        }
        return result;

    }

    /**
     * 获得错误信息
     * 
     * @param request_code
     *            错误对应的编码
     * @return 错误信息对应的文字
     */
    public String getErrorMsg(int request_code) {
        // Codes without a case, including -1, return an empty string. ERROR_ACC_LENGTH and
        // ERROR_ACC_CONTENT share one message, because both mean the input is not an 11-digit
        // number.
        String errorMsg = "";
        switch (request_code) {
        case ERROR_ACC_NULL:
            errorMsg = "账号为空";
            break;
        case ERROR_ACC_LENGTH:
            errorMsg = "账号不满足11位手机号码";
            break;
        case ERROR_ACC_START:
            errorMsg = "个性账号首字符不为小写字母";
            break;

        case ERROR_ACC_CONTENT:
            errorMsg = "账号不满足11位手机号码";
            break;

        case ERROR_PSW_NULL:
            errorMsg = "密码为空";
            break;
        case ERROR_PSW_LENGTH:
            errorMsg = "密码位数不满足6--16";
            break;

        case ERROR_VERIFYCODE_NULL:
            errorMsg = "验证码为空";
            break;

        }
        return errorMsg;
    }

    /**
     * 以手机方式注册
     */
    private void registFromPhone(String account_phone, String password, String verifyCode, IResponseUIListener listener) {
        // Sends the client id, account, password and captcha with v fixed at "0"; the listener is
        // handed to HttpTransaction to receive the response.
        HttpTransaction http = new HttpTransaction(mContext, PassportInternalConstant.PASSPORT_URL_REGIST, 11,
                0, listener);
        http.putUrlParam("client_id", mClientId);
        http.putUrlParam("username", account_phone);
        http.putUrlParam("password", password);
        http.putUrlParam("captcha", verifyCode);
        http.putUrlParam("v", "0");
        http.execute();

    }

    /**
     * 以邮箱方式注册(尚未实现)
     */
    private void registFromEmail(String account_phone, String password, String verifyCode, IResponseUIListener listener) {

    }

    private void getVerifyCodeFromPhone(String str, IResponseUIListener listener) {

        // Only client_id and the mobile number are sent; the code the user then receives is what
        // regist expects as verifyCode.
        HttpTransaction http = new HttpTransaction(mContext, PassportInternalConstant.PASSPORT_URL_GETVERIFYCODE,
                10, 0, listener);
        http.putUrlParam("client_id", mClientId);
        http.putUrlParam("mobile", str);
        http.execute();

    }

    private void getVerifyCodeFromEmail(String account_phone, IResponseUIListener listener) {
    
    } 

    private int formatCheckEmail(String account_num) {
        // 邮箱格式检测尚未实现
        return -1;
    }

    /**
     * Checks run in a fixed order: null, then length, then digits. So null gives 20, and "138"
     * gives 21 even though it is all digits. "1380013800a" gives 23, and "13800138000" gives -1.
     */
    private int formatCheckPhone(String account_num) {
        if (account_num == null) {
            return ERROR_ACC_NULL;
        }
        if (account_num.length()!=11){
            return ERROR_ACC_LENGTH;
        }else{
            for (int i=0;i<account_num.length();i++){
                char c = account_num.charAt(i);
                // Only ASCII 0 to 9 pass; a space, a sign or a full-width digit returns
                // ERROR_ACC_CONTENT at the first such character.
                if (c< '0' || c>'9'){
                    return ERROR_ACC_CONTENT;
                }
            }
            return -1;
        }

      
    }

    /**
     * Lengths 6 to 16 inclusive pass. An empty string is not null, so it reports ERROR_PSW_LENGTH
     * rather than ERROR_PSW_NULL, and "12345" also gives 31.
     */
    private int formatCheckPassword(String str) {
        if (str == null)
            return ERROR_PSW_NULL;
        else if (str.length() < 6 || str.length() > 16)
            return ERROR_PSW_LENGTH;
        else
            return -1;
    }

    /**
     * Only null is rejected; an empty or blank code returns -1.
     */
    private int formatCheckVerifyCode(String str) {
        if (str == null)
            return ERROR_VERIFYCODE_NULL;
        else
            return -1;
    }
}
