/*
 * Runs the passport login screen: an account and password form, QQ, Weibo and WeChat buttons, a
 * forgot-password link, a register link in the title bar and a back button. onCreate takes the
 * client id and secret from the shared LoginManagerFactory.userEntity when one is set, routes the
 * buttons to onClick and prefills the account field from that entity. onClick picks a path by view
 * id. The password login goes through SogouLoginClient with a SogouLoginListener, and the
 * third-party buttons go through managers from LoginManagerFactory with one listener per provider.
 * Registration returns through onActivityResult, where the result is stored by saveUserInfo and
 * reported through SogouLoginManager before the screen closes.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.LoginManagerFactory.ProviderType;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.WeiXinLoginManager.UserInfoManager;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.network.FindPasswordManager;
import com.evrovan.passportsdk.network.QqLoginListener;
import com.evrovan.passportsdk.network.WeiboLoginListener;
import com.evrovan.passportsdk.network.WeixinLoginListener;
import com.evrovan.passportsdk.network.SogouLoginListener;
import com.evrovan.passportsdk.network.ShowKeyboardTask;
import com.evrovan.passportsdk.network.SogouLoginClient;
import com.evrovan.passportsdk.network.RegistController;
import com.evrovan.passportsdk.network.RegistController.RegistActionType;
import com.evrovan.passportsdk.network.SogouLoginManager;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ViewUtil;
import com.evrovan.passportsdk.view.PassportTextViewWithClean;

import java.util.Timer;

import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Disabled in onCreate; both field text listeners receive it as their target view, so its
     * enabled state afterwards is left to the listener that ViewUtil builds.
     */
    private Button loginButton;
    private TextView forgetButton, weiboButton, wechatButton, qqButton;
    private PassportTextViewWithClean accountEditText, passwordEditText;

    /**
     * Shared factory instance fetched once in onCreate; each third-party click asks it for a new
     * manager for that provider.
     */
    private LoginManagerFactory loginManagerFactory;

    /**
     * Built once in onCreate with this activity and reused for each password login attempt.
     */
    private IResponseUIListener loginListener;
    /**
     * The Weibo, QQ and WeChat listeners are likewise created once and reused on each click of
     * their button.
     */
    private IResponseUIListener weiboListener;
    private IResponseUIListener qqListener;
    private IResponseUIListener weixinListener;

    /**
     * Non-null only between onRestart and onStop; cancelling it drops a keyboard task that has not
     * run yet.
     */
    private Timer keyboardTimer;

    private static final String logTag = LoginActivity.class.getSimpleName();
    /**
     * These defaults apply only when LoginManagerFactory.userEntity is null at onCreate; both
     * values are passed to each manager singleton this screen calls.
     */
    private String clientId = "YOUR_CLIENT_ID";
    private String clientSecret = "";

    public LoginActivity() {
        new Handler();
    }

    /**
     * Launched with startActivity and no request code, so the caller gets no onActivityResult from
     * the RESULT_CANCELED this screen sets on exit.
     */
    public static void start(Activity context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(ResourceUtil.getLayoutId(this, "passport_activity_login"));
        LogManager.getInstance(this).addProduct(logTag, "onCreate.create");
        // userEntity is a static shared with the rest of the SDK; when it is unset, the field
        // defaults stay in use.
        if (LoginManagerFactory.userEntity != null) {
            this.clientId = LoginManagerFactory.userEntity.getClientId();
            this.clientSecret = LoginManagerFactory.userEntity.getClientSecret();
        }
        accountEditText = (PassportTextViewWithClean) super.findViewById(ResourceUtil.getId(this,
                "passport_activity_login_account_et"));
        passwordEditText = (PassportTextViewWithClean) super.findViewById(ResourceUtil.getId(this,
                "passport_activity_login_psw_et"));

        loginButton = (Button) super.findViewById(ResourceUtil.getId(this, "passport_activity_login_login_btn"));
        forgetButton = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_login_forget_btn"));
        weiboButton = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_login_weibo_btn"));
        wechatButton = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_login_wechat_btn"));
        qqButton = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_login_qq_btn"));

        loginManagerFactory = LoginManagerFactory.getInstance(this);
        // 监听事件注册
        loginButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);

        // Starts disabled even when the account is prefilled below; only the text listeners can
        // enable it.
        loginButton.setEnabled(false);
        super.setTitle(getString(ResourceUtil.getStringId(this, "passport_string_title_login")));
        /**
         * 设置`注册`按钮
         */
        String titleRightContent = getString(ResourceUtil.getStringId(this, "passport_string_titleright_login"));
        // The title-right view from BaseActivity becomes the register button, and its clicks are
        // also routed to onClick.
        int id = ResourceUtil.getDrawableId(this, "passport_activity_login_btn_regist");
        titleRightLayout.setVisibility(View.VISIBLE);
        titleRightText.setBackgroundResource(id);
        titleRightText.setText(titleRightContent);
        titleRightText.setOnClickListener(this);

        /**
         * 设置`返回`按钮
         */
        super.setTitleLeftButton(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);

        // Each field's listener is given both fields and the login button, not just its own field;
        // the last argument, 0 for the account and 16 for the password, is interpreted inside
        // ViewUtil.
        accountEditText.addTextChangedListener(ViewUtil.getNewEditTextListener(accountEditText.getEditText(),
                new EditText[]{accountEditText.getEditText(), passwordEditText.getEditText()},
                new TextView[]{loginButton}, 0));

        passwordEditText.addTextChangedListener(ViewUtil.getNewEditTextListener(passwordEditText.getEditText(),
                new EditText[]{accountEditText.getEditText(), passwordEditText.getEditText()},
                new TextView[]{loginButton}, 16));

        // 初始化登录回调------------------------------------------------
        qqListener = new QqLoginListener(this);
        weiboListener = new WeiboLoginListener(this);
        weixinListener = new WeixinLoginListener(this);
        loginListener = new SogouLoginListener(this);

        // Prefills the account only for a non-empty stored account, so an empty string leaves the
        // field as the layout defines it.
        if (LoginManagerFactory.userEntity != null
                && !TextUtils.isEmpty(LoginManagerFactory.userEntity.getUserAccount())) {
            LogManager.getInstance(this).addProduct(logTag,
                    "initComponents.setAccount:" + LoginManagerFactory.userEntity.getUserAccount());
            accountEditText.setEditString(LoginManagerFactory.userEntity.getUserAccount());
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // This runs on return from another screen. Focus goes back to the account field and the
        // keyboard is requested 500 ms later. That task runs on the Timer's own thread, and every
        // restart creates a new Timer, which onStop cancels.
        EditText editText = accountEditText.getEditText();
        if (editText != null) {
            editText.requestFocus();
            editText.requestFocusFromTouch();
            Timer timer = new Timer();
            timer.schedule(new ShowKeyboardTask(this, editText), 500);
            keyboardTimer = timer;
        }
    }

    @Override
    protected void onStop() {
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
            keyboardTimer = null;
        }
        super.onStop();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each branch resolves its id by resource name when the click happens; the branches are
        // exclusive, so their order does not change the outcome.
        if (id == ResourceUtil.getId(this, "passport_activity_login_forget_btn")) {
            LogManager.getInstance(this).addProduct(logTag, "onClick.passport_forgetBtn");
            FindPasswordManager findPasswordManager = FindPasswordManager.getInstance(this, clientId, clientSecret);
            // The password-recovery screen opens only when the manager holds a context, and its
            // listener is cleared first so no earlier callback is carried over.
            if (findPasswordManager.context != null) {
                findPasswordManager.listener = null;
                FindPasswordActivity.start(findPasswordManager.context, findPasswordManager.clientId,
                        findPasswordManager.clientSecret);
            }
        } else if (id == ResourceUtil.getId(this, "passport_activity_login_login_btn")) {
            LogManager.getInstance(this).addProduct(logTag, "onClick.passport_loginBtn");

            // 显示加载框
            showLoading();

            // 执行通行证普通登录
            SogouLoginClient temp_sogoulog = SogouLoginClient.getInstance(this, clientId, clientSecret);
            // Both extra arguments are passed as null; the result reaches the app only through
            // loginListener.
            temp_sogoulog.login(accountEditText.getEditString(), passwordEditText.getEditString(), null, null,
                    loginListener);
        } else if (id == ResourceUtil.getId(this, "passport_activity_login_qq_btn")) {
            LogManager.getInstance(this).addProduct(logTag, "onClick.qq_loginBtn");
            // A new QQ manager is created on each click and given the shared userEntity.
            loginManagerFactory.createLoginManager(this, LoginManagerFactory.userEntity, ProviderType.QQ)
                    .login(this, null, qqListener, true);
        } else if (id == ResourceUtil.getId(this, "passport_activity_login_weibo_btn")) {
            LogManager.getInstance(this).addProduct(logTag, "onClick.weibo_loginBtn");
            loginManagerFactory.createLoginManager(this, LoginManagerFactory.userEntity, ProviderType.WEIBO)
                    .login(this, null, weiboListener, true);
        } else if (id == ResourceUtil.getId(this, "passport_activity_login_wechat_btn")) {
            LogManager.getInstance(this).addProduct(logTag, "onClick.wx_loginBtn");
            loginManagerFactory.createLoginManager(this, LoginManagerFactory.userEntity, ProviderType.WEIXIN)
                    .login(this, null, weixinListener, true);
        } else if (id == ResourceUtil.getId(this, "passport_activity_base_title_left_iv")) {
            LogManager.getInstance(this).addProduct(logTag, "onClick.exitBtn");
            // The cancel path notifies the SogouLoginManager's uiListener with
            // ERR_CODE_LOGIN_CANCEL only if one is registered, then sets RESULT_CANCELED, hides
            // the keyboard and finishes.
            SogouLoginManager sogouLoginManager = SogouLoginManager.getInstance(this, clientId, clientSecret);
            int errCode = PassportConstant.ERR_CODE_LOGIN_CANCEL;
            if (sogouLoginManager.uiListener != null) {
                sogouLoginManager.uiListener.onFail(errCode, "login cancel");
            }
            this.setResult(RESULT_CANCELED);
            hideKeyboard();
            finish();
        } else if (id == ResourceUtil.getId(this, "passport_activity_base_title_right_tv")) {
            LogManager.getInstance(this).addProduct(logTag, "onClick.passport_registBtn");

            RegistController registController = RegistController.getInstance(this, clientId, clientSecret);
            int registAction = RegistActionType.REGIST;
            // The 1 passed here must stay equal to the case in onActivityResult that handles the
            // registration return.
            registController.startRegist(this, 1);
        }
    }

    /**
     * 焦点改变监听
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only logs focus changes for the two fields; other views fall through with no effect.
        int id = v.getId();
        if (id == ResourceUtil.getId(this, "passport_activity_login_account_et")) {
            LogManager.getInstance(this).addProduct(logTag, "onFocusChange.accountEditText." + hasFocus);
        } else if (id == ResourceUtil.getId(this, "passport_activity_login_psw_et")) {
            LogManager.getInstance(this).addProduct(logTag, "onFocusChange.passwordEditText." + hasFocus);
        }
    }

    @Override
    public void onBackPressed() {
        hideKeyboard();
        LogManager.getInstance(this).addProduct(logTag, "onBackPressed.click");
        // The back key reuses the title-left click, so it fires the same cancel callback and
        // RESULT_CANCELED as the on-screen back button.
        titleLeftIcon.performClick();
    }

    /**
     * 保存用户信息
     */
    private void saveUserInfo(JSONObject obj) {
        // Order matters: UserInfoManager gets the full object first, then sgid is read; this also
        // mutates obj, so callers who still need the removed keys pass a copy. If obj has no
        // "sgid", getString throws after UserInfoManager has saved, and the preferences step is
        // skipped. With {"passport_id":"p","sgid":"s","name":"n"}, preferences store sgid "s" and
        // userinfo {"name":"n"}.
        try {
            UserInfoManager.getInstance(this).saveUserInfo(obj);

            PreferenceUtil.setSgid(this, obj.getString("sgid"));

            // 保存至本地文件
            obj.remove("passport_id");
            obj.remove("sgid");
            PreferenceUtil.setUserinfo(this, obj.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 注册界面返回
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            try {
                                LogManager.getInstance(this).addProduct(logTag, "onActivityResult.regist.start");
                                // A result that is not JSON throws here and is caught below, so
                                // the screen stays open and no success is reported.
                                JSONObject obj = new JSONObject((String) bundle.get("result"));
                                // A copy goes to saveUserInfo because it strips passport_id and
                                // sgid; obj keeps both keys for notifyLoginSuccess.
                                saveUserInfo(new JSONObject(obj.toString()));
                                SogouLoginManager.getInstance(this, clientId, clientSecret).notifyLoginSuccess(
                                        ProviderType.SOGOU, obj);

                                LogManager.getInstance(this).addProduct(logTag, "onActivityResult.regist.obj");
                                finish();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
                break;
        }
    }

    // 收起键盘
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The account field's window token is the activity window, so this hides the keyboard
        // whichever field has focus.
        imm.hideSoftInputFromWindow(accountEditText.getWindowToken(), 0);
    }
    
    // Getters -----------------------------------------------------------------
    public static String getClientId(LoginActivity activity) {
        return activity.clientId;
    }
    
    public static String getClientSecret(LoginActivity activity) {
        return activity.clientSecret;
    }
    
    public static PassportTextViewWithClean getAccountEditText(LoginActivity activity) {
        return activity.accountEditText;
    }
    
    public static PassportTextViewWithClean getPasswordEditText(LoginActivity activity) {
        return activity.passwordEditText;
    }
    
    public static String getLogTag() {
        return logTag;
    }
    
    /**
     * Delegates to saveUserInfo, which removes passport_id and sgid from the given object.
     */
    public static void handleResult(LoginActivity activity, JSONObject result) {
        activity.saveUserInfo(result);
    }
}
