/*
 * Shows the quick-login screen. Accounts already stored by UserInfoManager appear as tappable
 * avatars, alongside QQ, Sogou, WeChat and Weibo login buttons, a register link and a back button.
 * onCreate builds one PassportDynasticUserView per stored account and, when none are stored,
 * reports ERR_CODE_USERINFO_NO_CONTENT through SSOManager and closes. Tapping an avatar looks that
 * account up again and asks SSOManager for a token through an SSOVoucherListener. obtainSgid then
 * requests a new sgid through an SSOGsidListener. Failures go through finishWithError, and a
 * registration result is stored and reported through SSOManager's success callback.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.LoginManagerFactory.ProviderType;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.SSOManager;
import com.evrovan.passportsdk.WeiXinLoginManager.UserInfoManager;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.network.SogouSSOListener;
import com.evrovan.passportsdk.network.QQSSOListener;
import com.evrovan.passportsdk.network.WeiboSSOListener;
import com.evrovan.passportsdk.network.WeixinSSOListener;
import com.evrovan.passportsdk.network.SSOVoucherListener;
import com.evrovan.passportsdk.network.SSOGsidListener;
import com.evrovan.passportsdk.network.AccountInfoHolder;
import com.evrovan.passportsdk.network.RegistController;
import com.evrovan.passportsdk.network.RegistController.RegistActionType;
import com.evrovan.passportsdk.util.PreferenceUtil;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.Utils4UI;
import com.evrovan.passportsdk.view.PassportDynasticUserView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 
 * 自动登录界面<br>
 * 
 */
public class SSOActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Container for the stored-account avatars added in onCreate; its gravity is set to centre
     * when there are three accounts or fewer.
     */
    private LinearLayout userListLayout;
    private TextView qqButton, wechatButton, sinaButton, sogouButton, registButton;

    /**
     * SSOManager singleton for this client id and secret; the token, sgid and failure paths all go
     * through it.
     */
    private SSOManager ssoManager;

    private static final String logTag = SSOActivity.class.getSimpleName();
    /**
     * Replaced in onCreate when LoginManagerFactory.userEntity is set; the SSOManager is created
     * afterwards, so it sees the replaced values.
     */
    private String clientId = "YOUR_CLIENT_ID";
    private String clientSecret = "";

    /**
     * Per-provider SSO listeners, built once in onCreate with this activity.
     */
    private IResponseUIListener qqListener;
    private IResponseUIListener sinaListener;
    private IResponseUIListener wxListener;
    private IResponseUIListener sogouListener;

    /**
     * 界面跳转 <br>
     * 
     * @param context
     */
    public static void start(Context context) {
        // Starts the screen with startActivity, so no result returns to the caller.
        Intent intent = new Intent(context, SSOActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(ResourceUtil.getLayoutId(this, "passport_activity_sso"));
        if (LoginManagerFactory.userEntity != null) {
            this.clientId = LoginManagerFactory.userEntity.getClientId();
            this.clientSecret = LoginManagerFactory.userEntity.getClientSecret();
        }

        LogManager.getInstance(this).addProduct(logTag, "onCreate.create");
        userListLayout = (LinearLayout) super.findViewById(ResourceUtil.getId(this,
                "passport_activity_sso_dynastic_user"));

        qqButton = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_sso_login_ll1_qq"));
        sogouButton = (TextView) super
                .findViewById(ResourceUtil.getId(this, "passport_activity_sso_login_ll1_sogou"));
        wechatButton = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_sso_login_ll1_wx"));
        sinaButton = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_sso_login_ll2_sina"));
        registButton = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_sso_regist"));

        sogouButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
        sinaButton.setOnClickListener(this);
        registButton.setOnClickListener(this);
        /**
         * 设置`返回`按钮
         */
        super.setTitleLeftButton(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);

        // 监听器初始化
        sogouListener = new SogouSSOListener(this);
        qqListener = new QQSSOListener(this);
        sinaListener = new WeiboSSOListener(this);
        wxListener = new WeixinSSOListener(this);

        // Fetched after the client id and secret are settled, because the singleton receives them
        // as arguments.
        ssoManager = SSOManager.getInstance(this, clientId, clientSecret);
        super.setTitle(getResources().getString(ResourceUtil.getStringId(this, "passport_string_title_sso")));

        // A null user id asks UserInfoManager for its stored accounts, filtered by the shared
        // userEntity, which onClick later narrows by user id.
        ArrayList<AccountInfoHolder> list = UserInfoManager.getInstance(this).getUserList(null,
                LoginManagerFactory.userEntity);
        if (list.size() > 0) {
            int sso_padding = getResources().getInteger(
                    ResourceUtil.getDiyId(this, "passport_dimen_sso_dynasticuser_padding_left", "integer"));
            // The cast requires userListLayout's parent to be a FrameLayout. With two accounts the
            // row is centred; with four it keeps the gravity from the layout.
            if (list.size() <= 3) {
                FrameLayout.LayoutParams parentParam = (FrameLayout.LayoutParams) userListLayout.getLayoutParams();
                parentParam.gravity = Gravity.CENTER;
            }

            // 添加用户信息展示
            for (int i = 0; i < list.size(); i++) {
                PassportDynasticUserView dynasticUser = new PassportDynasticUserView(this, list.get(i));
                // Tagging the avatar with logTag is how onClick recognises it, since no id branch
                // matches these views.
                dynasticUser.getFrontIv().setTag(logTag);
                dynasticUser.getFrontIv().setOnClickListener(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The padding resource is an integer in dp and is converted to pixels for both
                // side margins; with a value of 8 at density 2.0 each margin is about 16 px.
                layoutParams.leftMargin = Utils4UI.dip2px(this, sso_padding);
                layoutParams.rightMargin = Utils4UI.dip2px(this, sso_padding);
                userListLayout.addView(dynasticUser, layoutParams);
            }
            LogManager.getInstance(this).addProduct(logTag, "initComponents.userList_" + list.size());
        } else {
            // With no stored account there is nothing to show, so the failure callback fires
            // through SSOManager and the screen closes.
            this.finishWithError(PassportConstant.ERR_CODE_USERINFO_NO_CONTENT, "", true);
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Fetched on each click; only the provider branches use it.
        LoginManagerFactory loginFactory = LoginManagerFactory.getInstance(this);
        if (ResourceUtil.getId(this, "passport_activity_sso_login_ll1_qq") == id) {
            LogManager.getInstance(this).addProduct(logTag, "onClick.qq_loginBtn");
            loginFactory.createLoginManager(this, LoginManagerFactory.userEntity, ProviderType.QQ)
                    .login(this, null, qqListener, true);
        } else if (ResourceUtil.getId(this, "passport_activity_sso_login_ll1_sogou") == id) {
            LogManager.getInstance(this).addProduct(logTag, "onClick.sogou_loginBtn");
            loginFactory.createLoginManager(this, LoginManagerFactory.userEntity, ProviderType.SOGOU)
                    .login(this, null, sogouListener, true);
        } else if (ResourceUtil.getId(this, "passport_activity_sso_login_ll1_wx") == id) {
            LogManager.getInstance(this).addProduct(logTag, "onClick.wx_loginBtn");
            loginFactory.createLoginManager(this, LoginManagerFactory.userEntity, ProviderType.WEIXIN)
                    .login(this, null, wxListener, true);
        } else if (ResourceUtil.getId(this, "passport_activity_sso_login_ll2_sina") == id) {
            LogManager.getInstance(this).addProduct(logTag, "onClick.weibo_loginBtn");
            loginFactory.createLoginManager(this, LoginManagerFactory.userEntity, ProviderType.WEIBO)
                    .login(this, null, sinaListener, true);
        } else if (ResourceUtil.getId(this, "passport_activity_sso_regist") == id) {
            LogManager.getInstance(this).addProduct(logTag, "onClick.passport_registBtn");
            RegistController registController = RegistController.getInstance(this, clientId, clientSecret);
            int registAction = RegistActionType.REGIST;
            registController.startRegist(this, 1);
        } else if (ResourceUtil.getId(this, "passport_activity_base_title_left_iv") == id) {
            LogManager.getInstance(this).addProduct(logTag, "onClick.exitBtn");
            SSOManager.getInstance(this, clientId, clientSecret).doListenerOnFail(
                    PassportConstant.ERR_CODE_LOGIN_CANCEL, "login cancel");
            this.setResult(RESULT_CANCELED);
            finish();
        } else if (logTag.equals((String) view.getTag())) {
            ViewParent parentView = null;
            parentView = view.getParent();
            while (parentView != null) {
                if (parentView instanceof PassportDynasticUserView) {
                    break;
                }
                parentView = parentView.getParent();
            }
            if (parentView != null) {
                PassportDynasticUserView tmpUserView = (PassportDynasticUserView) parentView;
                showLoading();
                // The account is looked up again by the view's user id, so an account removed
                // since onCreate yields an empty list.
                ArrayList<AccountInfoHolder> userList = UserInfoManager.getInstance(this).getUserList(
                        tmpUserView.getUserInfoEntity().userId, LoginManagerFactory.userEntity);
                if (userList.size() <= 0) {
                    // isClose is false, so the loading view is hidden but the screen stays open
                    // for another choice.
                    this.finishWithError(PassportConstant.ERR_CODE_USERINFO_NO_CONTENT, "", false);
                } else {
                    // Only the first matching entry is used for the provider name and the log
                    // line.
                    String providername = userList.get(0).providerName;
                    LogManager.getInstance(this).addProduct(
                            logTag,
                            "onClick.ssoBtn_" + userList.get(0).userId + "_" + userList.get(0).source + "_"
                                    + userList.get(0).detail);
                    // The token request runs through the listener; the loading view stays visible
                    // until a later step hides it.
                    ssoManager.obtainToken(new SSOVoucherListener(this, providername));
                }
            }
        }
    }

    // 隐藏加载框，需要关闭时回调失败并结束界面
    private void finishWithError(int statusCode, String msg, boolean isClose) {
        hideLoading();
        if (isClose) {
            ssoManager.doListenerOnFail(statusCode, msg);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Reuses the title-left click, so the back key fires ERR_CODE_LOGIN_CANCEL, sets
        // RESULT_CANCELED and finishes.
        titleLeftIcon.performClick();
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
                                JSONObject obj = new JSONObject((String) bundle.get("result"));
                                // The inner catch keeps a storage failure from blocking the
                                // success callback. obj is mutated here, so doListenerOnSucc
                                // receives it without passport_id and sgid when "sgid" is present.
                                // If "sgid" is missing, getString throws before the removals and
                                // the object is passed whole.
                                try {
                                    UserInfoManager.getInstance(this).saveUserInfo(obj);
                                    PreferenceUtil.setSgid(this, obj.getString("sgid"));
                                    obj.remove("passport_id");
                                    obj.remove("sgid");
                                    PreferenceUtil.setUserinfo(this, obj.toString());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                // Success is reported before finish; a parse failure above skips
                                // both, leaving the screen open.
                                SSOManager.getInstance(this, this.clientId, clientSecret).doListenerOnSucc(obj);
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
    
    // Getters -----------------------------------------------------------------
    public static String getClientId(SSOActivity activity) {
        return activity.clientId;
    }
    
    public static String getClientSecret(SSOActivity activity) {
        return activity.clientSecret;
    }
    
    public static SSOManager getSsoManager(SSOActivity activity) {
        return activity.ssoManager;
    }
    
    public static String getLogTag() {
        return logTag;
    }
    
    /**
     * Static entry to finishWithError for code outside the class.
     */
    public static void failWithError(SSOActivity activity, int errCode, String errMsg, boolean close) {
        activity.finishWithError(errCode, errMsg, close);
    }
    
    /**
     * The same providerName goes both to the sgid request and to the SSOGsidListener that handles
     * its answer; tag is passed through to SSOManager unchanged.
     */
    public static void obtainSgid(SSOActivity activity, String access_token, String providerName, String tag) {
        activity.ssoManager.obtainNewSgid(access_token, providerName, tag, new SSOGsidListener(activity, providerName));
    }
}
