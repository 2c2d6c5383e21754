package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.huawei.hwid.openapi.quicklogin.ui.SetPassWordSaveInstance;

/**
 * Holds the SMS quick-login flow for the whole process. It keeps the caller's context, UI handler
 * and token, and reports the outcome to the calling package by broadcast.
 */
public class QuickLoginManager {
	  
    private static QuickLoginManager instance = null;
    private static String tag = QuickLoginManager.class.getSimpleName();
    private static String resultFail = "0";
    private static String resultOk    = "1";
 
    /**
     * store calling application context
     */
    Context context;
    /**
     * application package name
     */
    String packageName;
    /**
     * message handler from UI
     */
    Handler uiHandler;
    /**
     * refer to object used to retry
     */
    ActionHandler retryHost = null;
    /**
     * user login token
     */
    private String token;
    /**
     * tell sdk service the flow is finished
     */
    boolean authDone = false;
    /** retry delay timer */
    private int retryDelay = 500;
    /** calling package name*/
    private String callerPackage = "";
    
    MessageDispatcher authHelper;
    
    /**
     * Creates the shared instance on first use. It is synchronized so that concurrent first calls
     * get the same object.
     */
    public static synchronized QuickLoginManager getInstance() {
        if (instance == null) {
            instance = new QuickLoginManager();
        }
        return instance;
    }

    /**
     * A null argument is only logged, and the current instance stays in place.
     */
    public static synchronized void setInstance(QuickLoginManager minstance) {
        if (null != minstance) {
        	HotwordsLog.logInfo(tag, "null != minstacne");
            instance = minstance;
        } else {
        	HotwordsLog.logInfo(tag, "null = minstacne,not set instance");
        }
    }
    
    public QuickLoginManager() {
    }
    
    /**
     * Must run before startAuth or notifyApp, because both use context and authHelper, which stay
     * null until this is called.
     */
    public void init(Context ctx, String callerPkg) {
        // save context
        this.context = ctx;
        this.authHelper = new MessageDispatcher(context);
        // attach retry listeners
        ActionHandler.attach(this);
        // query package name
        packageName = context.getApplicationContext().getPackageName();
        // save caller name
        callerPackage = callerPkg;
    }
 
    public void notifyOtherSwitch() {
        notifyApp("others", null);
    }
    
    public void notifyAfterSms(String userAccount) {
        notifyApp("after_sms", userAccount);
    }

    /**
     * notify the calling app with the result id
     * 
     * @param id
     */
    public void notifyApp(String id, String userAccount) {
        Intent i = new Intent();
        // get caller package name
        Logger3.logInfo("JSInterface", "notify3rdApp:" + callerPackage);
        // With an empty caller package the broadcast goes to this application's own package;
        // otherwise only the caller package receives it.
        if (!TextUtils.isEmpty(callerPackage)) {
            i.setPackage(callerPackage);
        } else {
            i.setPackage(packageName);
        }
        // "ok", "cancel" and "hwid_cancel" match ignoring case, while "others" and "after_sms"
        // must match exactly. Any other id still sends a broadcast, with no action set.
        if (id.equalsIgnoreCase("ok")) {
            i.setAction("com.huawei.hwid.opensdk.smsauth.success");
            Bundle bd = authHelper.getData();
            // Falls back to the bundle held by SetPassWordSaveInstance when the dispatcher holds
            // none.
            if (bd == null) {
                bd = SetPassWordSaveInstance.a_3();
            }
            i.putExtras(bd);
            Logger3.logInfo("JSInterface", "notify3rdApp: retrun value = ok");
        } else if (id.equalsIgnoreCase("cancel")) {
            i.setAction("com.huawei.hwid.opensdk.smsauth.fail");
            Logger3.logInfo("JSInterface", "notify3rdApp: retrun value = cancel");
        } else if (id.equalsIgnoreCase("hwid_cancel")) {
            i.setAction("com.huawei.hwid.opensdk.smsauth.quicklogin.fail");
            Logger3.logInfo("JSInterface", "notify3rdApp: retrun value = hwid_cancel");
        } else if (id.equals("others")) {
            i.setAction("com.huawei.hwid.opensdk.switch.other");
        } else if (id.equals("after_sms")) {
            i.setAction("com.huawei.hwid.opensdk.after.smsauth");
            i.putExtra("userAccount", userAccount);
        }
        // send broadcast
        Logger3.logInfo("JSInterface",
                "----------------sendbroadcast -------------");
        context.sendBroadcast(i);
        // finish UI
        Logger3.logInfo("JSInterface", "----------------finish UI--------------");
        // Sent after the broadcast for every id; does nothing while no UI handler is set.
        sendUiMessage(38);//REQUEST_FINISH_SELF
    }
    
    /**
     * UI message
     *
     * @param code
     *            send UI message
     */
    public void sendUiMessage(int code) {
        if (uiHandler != null) {
            Logger3.logInfo("JSInterface", "sendmessage to UI");
            uiHandler.sendEmptyMessage(code);
        }
    }
    
    /**
     * start authentication
     *
     * @param msgHandler
     *            message handler
     */
    public void startAuth(Handler msgHandler) {
        // reset flags
        authDone = false;
        // save message handler
        uiHandler = msgHandler;
        // Everything below runs only when the stored auth state check passes for request code
        // -999; otherwise startAuth does nothing beyond resetting the flag and saving the handler.
        if (AuthStore.checkAuthState(context, -999)) {
            // try load authentication information
            String storedToken = AuthStore.getStoredToken(context);
            if (TextUtils.isEmpty(storedToken)) {
                AuthStore.clearStoredToken(context);
            } else {
                long storedtime = AuthStore.getStoredTime(context);
                // Age in seconds of the stored token, with the stored time read as epoch seconds.
                // Anything over 1800 s (30 minutes) is cleared; a token stored 1000 s ago is
                // reused.
                Long dis = System.currentTimeMillis() / 1000 - storedtime;
                if (dis > 1800) {
                    AuthStore.clearStoredToken(context);
                } else {
                    // A fresh, non-empty token skips the SMS step and goes straight to requesting
                    // a login token.
                    String authToken = AuthStore.getStoredToken(context);
                    if (!TextUtils.isEmpty(authToken)) {
                        restartAuth();
                        return;
                    }
                }
            }
            // use stored authentication information to finish quick
            // authentication
            if (TextUtils.isEmpty(authHelper.getToken())) {
                // Reached when the stored token was missing or expired. With no dispatcher token,
                // a new SMS code is requested.
                requestSmsCode();// shenqing yanzhengma huoqu smscode
            } else {
                // With a dispatcher token, the dispatcher continues the flow through retryHost.
                authHelper.dispatch(retryHost, packageName,
                        -999, AuthTrigger.FROMFOREGROUND);
            }
        }
    }

    /**
     * start authorization
     */
    final void requestSmsCode() {
        // Every network step checks authDone, so nothing new is sent after handleResult or
        // release.
        if (!isAuthDone()) {
            SmsCodeRequest request = new SmsCodeRequest(context, packageName, null,
                    -999);
            NetworkExecutor.execute(context, request,
                    new ProcessCallbackAdapter(this));
        }
    }
 
    /**
     * request user login token
     */
    private void requestLoginToken() {
        if (!isAuthDone()) {
            // request user login token
            token = AuthStore.generateToken();
            SecurityContext request = authHelper.buildSecurityContext(
                    packageName, SignUtils.sign(context, token),
                    -999);
            NetworkExecutor.execute(context, request, new showMoreCandsWindow(this));
        }
    }
    
    /**
     * handle result
     */
    private void handleResult(ApiResult ar) {
        // clean up authentication information
        AuthStore.resetAuthState(context);
        // Handles a finished login response. The auth state and SMS code are cleared before the
        // result bundle is built.
        authHelper.setAuthCode("");

        // build result bundle
        Bundle bd = authHelper.buildResultBundle(ar, token, true);
        String requestType = packageName;
        bd.putString("requestTokenType", requestType);

        // send message to UI
        if (uiHandler != null) {
            // A missing "ifs" counts as "0" and is reported as message 3. Values other than "0"
            // and "1" send nothing to the UI.
            String ifsInfo = bd.getString("ifs", "0");
            if (resultOk.equals(ifsInfo)) {
                uiHandler.sendMessage(uiHandler.obtainMessage(
                        1, bd));
            } else if (resultFail.equals(ifsInfo)) {
                uiHandler.sendMessage(uiHandler.obtainMessage(
                        3, bd));
            }
        }

        // clean up authentication information
        AuthStore.clearStoredToken(context);
        // Set last, so later retries and requests are skipped.
        authDone = true;
    }
    
    /**
     * restart authentication
     */
    public void restartAuth() {
        if (!isAuthDone()) {
            authHelper.setToken(AuthStore.getStoredToken(context));
            requestLoginToken();
        }
    }
    
    /** set retry delay*/
    public void setRetryDelay(int delay) {
        // Only the first scheduled retry uses this value, because scheduleRetry sets it to 4000 ms
        // afterwards.
        this.retryDelay = delay;
    }
 
    /**
     * schedule retry
     */
    public void scheduleRetry() {
        // Retries only while an SMS code is held; without one the UI gets message 33. retryHost
        // must be set before a retry with a code is scheduled.
        if (!isAuthDone()) {
            authHelper.setToken(AuthStore.getStoredToken(context));
            String smsCode = authHelper.getAuthCode();
            if (!TextUtils.isEmpty(smsCode)) {
                // The first retry waits retryDelay (500 ms unless changed); each later one waits
                // 4000 ms.
                retryHost.postDelayed(new scheduleDailyTask(this), retryDelay);
                retryDelay = 4000;
            } else if (uiHandler != null) {
                uiHandler.sendEmptyMessage(33);
            }
        }
    }
    
    /**
     * retry user information authentication
     * 
     */
    final void requestTokenRetry() {
        if (!isAuthDone()) {
            // request user login token
            token = AuthStore.generateToken();
            SecurityContext request = authHelper.buildSecurityContext(
                    packageName, SignUtils.sign(context, token), -999);
            NetworkExecutor.execute(context, request, new SessionResultCallback(this));
        }
    }
    
    /**
     * is authentication done
     *
     * @return true if authentication is done
     */
    public boolean isAuthDone() {
        return authDone;
    }

    /**
     * set authentication done flag
     */
    public void setAuthDone(boolean bl) {
        authDone = bl;
    }

    /**
     * return message dispatcher
     * 
     * @return message dispatcher instance
     */
    public MessageDispatcher getAuthHelper() {
        return authHelper;
    }
    
    /**
     * return authentication bundle
     * 
     * @return authentication bundle
     */
    public Bundle getAuthBundle() {
        return authHelper.getData() == null ? SetPassWordSaveInstance.a_3() : authHelper.getData();
    }

    /**
     * set authentication bundle
     * 
     * @param bd
     *            authentication bundle
     */
    public void setAuthData(Bundle bd) {
        authHelper.setData(bd);
    }

    /**
     * get authentication code
     * 
     * @return authentication code
     */
    public String getAuthCode() {
        return authHelper.getAuthCode();
    }

    /**
     * release the UI handler and mark the flow as done
     */
    public void release() {
        // Pending UI messages are removed and the handler dropped. The flow is then marked done,
        // so later network steps stop before sending.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        authDone = true;
    }

    /**
     * set retry host
     * 
     * @param retryHost
     *            object used to retry
     */
    public void setRetryHost(ActionHandler retryHost) {
        this.retryHost = retryHost;
    }
    
    /**
     * set password
     *
     * @param data
     *            original account bundle
     * @param tokenValue
     *            token
     */
    public void setNewPassword(Bundle data, String tokenValue,
            ResultCallback callback) {
        SetPasswordRequest request = new SetPasswordRequest(context,
                -999);

        HotwordsLog.logInfo(tag, "setmNewPassword:");
        HotwordsLog.logInfo(tag, "setmSMSAuthCode empty:" + TextUtils.isEmpty(authHelper.getAuthCode()));
        // A null or empty code falls back to the saved password.
        if (TextUtils.isEmpty(authHelper.getAuthCode()) && SetPassWordSaveInstance.a() != null) {
            request.setPassword(SetPassWordSaveInstance.a());
        } else {
            request.setPassword(authHelper.getAuthCode());
        }
        request.setTokenValue(tokenValue);
        // The account name comes from data when it holds one; otherwise the saved bundle's
        // account name is used.
        if (data != null
                && !TextUtils.isEmpty(data.getString("accountName"))) {
            request.setAccountName(data.getString("accountName"));
        } else {
            request.setAccountName(SetPassWordSaveInstance.a_3().getString("accountName"));
            HotwordsLog.logInfo(
                    tag,
                    "ori bd is empty,use new PARA_ACCOUNT_NAME:"
                            + MapFormatter.format(SetPassWordSaveInstance.a_3().getString(
                                    "accountName")));
        }
        NetworkExecutor.execute(context, request, callback);
    }
 
}
