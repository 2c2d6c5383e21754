/*
 * Three-page sign-up screen built on BaseActivity. Page 0 takes the account, checks it and sends a
 * REGIST request whose answer goes to the verify-code listener. Page 1 takes the password and the
 * code and posts the registration, and page 2 shows the terms in a WebView. showPage keeps
 * pageIndex in step with the visible page and slides horizontally between neighbouring pages. Both
 * the back key and the title back icon step one page left, or close the activity when on page 0.
 * Helper classes such as the listeners, VerifyCodeHandler and ShowSoftInputTask reach private
 * state through the static accessors at the end, for example the countdown, its handler and the
 * check-code dialog.
 */
package com.evrovan.passportsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovan.passportsdk.IResponseUIListener;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.PassportConstant;
import com.evrovan.passportsdk.PassportInternalConstant;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.network.InputCheckType;
import com.evrovan.passportsdk.network.PassportRequest;
import com.evrovan.passportsdk.network.RegistActionSwitchMap;
import com.evrovan.passportsdk.network.RegistController.RegistActionType;
import com.evrovan.passportsdk.network.RegistController;
import com.evrovan.passportsdk.network.RegistListener;
import com.evrovan.passportsdk.network.RegistViewRevealListener;
import com.evrovan.passportsdk.network.RegistViewShowListener;
import com.evrovan.passportsdk.network.ShowSoftInputTask;
import com.evrovan.passportsdk.network.SlideToLeftListener;
import com.evrovan.passportsdk.network.SlideToRightListener;
import com.evrovan.passportsdk.network.VerifyCodeHandler;
import com.evrovan.passportsdk.network.VerifyCodeListener;
import com.evrovan.passportsdk.util.AnimationUtil;
import com.evrovan.passportsdk.util.ResourceUtil;
import com.evrovan.passportsdk.util.ViewUtil;
import com.evrovan.passportsdk.view.PassportDialogCheckCode;
import com.evrovan.passportsdk.view.PassportTextViewWithClean;

import java.util.Timer;

public class RegistActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener  
{

    private static final String logTag = RegistActivity.class.getSimpleName();

    /**
     * Read from the launch intent's extras. If the intent carries no extras, clientId and
     * clientSecret stay null.
     */
    private String clientId;
    private String clientSecret;

    /**
     * Set only after the page-0 input passes checkInput. The retrieve button resends the request
     * for this stored value.
     */
    private String account;
    private String password;
    private String verifyCode;

    private RegistController registController;
    private IResponseUIListener verifyCodeListener;
    private IResponseUIListener registListener;

    private RelativeLayout accountPage;
    private RelativeLayout pswPage;
    private RelativeLayout protocolPage;
    private PassportTextViewWithClean accountEditText;
    private Button accountButton;
    private PassportTextViewWithClean pswEditText;
    private PassportTextViewWithClean verifyCodeEditText;
    private Button retrieveButton;
    private Button acceptButton;
    private TextView readProtocolText;
    private WebView protocolWebView;

    private AnimationUtil slideFromRightAnim;
    private AnimationUtil slideToLeftAnim;
    private AnimationUtil slideFromLeftAnim;
    private AnimationUtil slideToRightAnim;
    /**
     * One-element arrays that showPage refills on every animated switch. The slide listeners reach
     * them through getEnteringViews and getLeavingViews.
     */
    private View[] enteringViews;
    private View[] leavingViews;
    
    /**
     * 0 is the account page, 1 the password page and 2 the terms page. The default of 0 matters
     * for the first showPage call in onCreate.
     */
    private int pageIndex;
    private PassportDialogCheckCode checkCodeDialog;
    /**
     * Starts at 0. resetCountdown sets it to 60, and decrementCountdown lowers it by one per call.
     */
    private int countdown = 0;
    private Handler countdownHandler = new VerifyCodeHandler(this);
    /**
     * Holds the pending keyboard task. It is replaced on each focus request and cancelled in
     * onDestroy.
     */
    private Timer softInputTimer;

    /**
     * The extra keys written here are the ones onCreate reads back. The result comes back to the
     * caller under requestCode.
     */
    public static void launch(Activity activity, String clientId, String clientSecret, int requestCode) 
    {
        Intent intent = new Intent();
        intent.setClass(activity, RegistActivity.class);
        intent.putExtra("clientId", clientId);
        intent.putExtra("clientSecret", clientSecret);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Resolves to the BaseActivity override, which inflates this layout into the base content
        // frame. That only works after super.onCreate has found the frame.
        super.setContentView(ResourceUtil.getLayoutId(this, "passport_activity_regist"));
        LogManager.getInstance(this).addProduct(RegistActivity.logTag, "onCreate.create");
        
        Intent intent = super.getIntent();
        if (intent != null)
        {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
                this.clientId = extras.getString("clientId");
                this.clientSecret = extras.getString("clientSecret");
            }
            // The controller is built even when extras are missing, in which case null id and
            // secret are passed to it.
            this.registController = RegistController.create(this, this.clientId, this.clientSecret);
        }
        
        this.accountPage = (RelativeLayout) super.findViewById(ResourceUtil.getId(this, "passport_activity_regist_page_account"));
        this.pswPage = (RelativeLayout) super.findViewById(ResourceUtil.getId(this, "passport_activity_regist_page_psw"));
        this.protocolPage = (RelativeLayout) super.findViewById(ResourceUtil.getId(this, "passport_activity_regist_page_protocol"));
        this.accountEditText = (PassportTextViewWithClean) super.findViewById(ResourceUtil.getId(this, "passport_activity_regist_page_account_et"));
        this.accountButton = (Button) super.findViewById(ResourceUtil.getId(this, "passport_activity_regist_page_account_btn"));
        this.pswEditText = (PassportTextViewWithClean) super.findViewById(ResourceUtil.getId(this, "passport_activity_regist_page_psw_psw_et"));
        this.verifyCodeEditText = (PassportTextViewWithClean) super.findViewById(ResourceUtil.getId(this, "passport_activity_regist_page_psw_verifycode_et"));
        this.retrieveButton = (Button) super.findViewById(ResourceUtil.getId(this, "passport_activity_regist_page_psw_retrieve_btn"));
        this.acceptButton = (Button) super.findViewById(ResourceUtil.getId(this, "passport_activity_regist_page_psw_accept_btn"));
        this.readProtocolText = (TextView) super.findViewById(ResourceUtil.getId(this, "passport_activity_regist_page_psw_read_btn"));
        this.protocolWebView = (WebView) super.findViewById(ResourceUtil.getId(this, "passport_activity_regist_page_protocol_wv"));
        
        String url = "http://www.portal.example/docs/terms.htm";
        // Loading at creation means the terms document is already fetching before the user ever
        // opens page 2.
        this.protocolWebView.loadUrl(url);
        
        // Runs before the view arrays and animations exist. This is harmless: pageIndex is already
        // 0, so oldIndex and currentIndex are both 0, no transition branch matches, and those
        // fields are never touched.
        this.showPage(0);
        
        this.enteringViews = new View[1];
        this.leavingViews = new View[1];
        
        this.slideFromRightAnim = new AnimationUtil();
        // Each slide uses the display width as its travel distance and lasts 300 ms. On a
        // 1080-pixel-wide screen, each page therefore moves 1080 pixels.
        this.slideFromRightAnim.setTranslate(this.getResources().getDisplayMetrics().widthPixels, 0, 0, 0);
        this.slideFromRightAnim.setDuration(300);
        this.slideToLeftAnim = new AnimationUtil();
        this.slideToLeftAnim.setTranslate(0, 0, -this.getResources().getDisplayMetrics().widthPixels, 0);
        this.slideToLeftAnim.setDuration(300);
        this.slideFromLeftAnim = new AnimationUtil();
        this.slideFromLeftAnim.setTranslate(-this.getResources().getDisplayMetrics().widthPixels, 0, 0, 0);
        this.slideFromLeftAnim.setDuration(300);
        this.slideToRightAnim = new AnimationUtil();
        this.slideToRightAnim.setTranslate(0, 0, this.getResources().getDisplayMetrics().widthPixels, 0);
        this.slideToRightAnim.setDuration(300);
        // Each of the four slides has its own listener bound to this activity. A listener reaches
        // the moving pages through the static view-array getters.
        this.slideFromRightAnim.setAnimationListener(new RegistViewShowListener(this));
        this.slideToLeftAnim.setAnimationListener(new SlideToLeftListener(this));
        this.slideFromLeftAnim.setAnimationListener(new RegistViewRevealListener(this));
        this.slideToRightAnim.setAnimationListener(new SlideToRightListener(this));
        
        this.accountButton.setOnClickListener(this);
        this.retrieveButton.setOnClickListener(this);
        this.acceptButton.setOnClickListener(this);
        this.readProtocolText.setOnClickListener(this);
        
        // Both buttons start disabled. The text watchers registered below drive their state from
        // the field contents.
        this.accountButton.setEnabled(false);
        this.acceptButton.setEnabled(false);
        
        // The account button follows the account field alone. The accept button depends on both
        // the password and the code fields, so both watchers list both fields and the same button.
        this.accountEditText.addTextChangedListener(ViewUtil.getNewEditTextListener(this.accountEditText.getEditText(), new EditText[]{this.accountEditText.getEditText()}, new TextView[]{this.accountButton}, 11));
        this.pswEditText.addTextChangedListener(ViewUtil.getNewEditTextListener(this.pswEditText.getEditText(), new EditText[]{this.pswEditText.getEditText(), this.verifyCodeEditText.getEditText()}, new TextView[]{this.acceptButton}, 16));
        this.verifyCodeEditText.addTextChangedListener(ViewUtil.getNewEditTextListener(this.verifyCodeEditText.getEditText(), new EditText[]{this.pswEditText.getEditText(), this.verifyCodeEditText.getEditText()}, new TextView[]{this.acceptButton}, 0));

        this.verifyCodeListener = new VerifyCodeListener(this);
        this.registListener = new RegistListener(this);
        
        // Pre-fills the account from the stored user entity, but only when that entity exists and
        // its account string is non-empty.
        if (LoginManagerFactory.userEntity != null && !TextUtils.isEmpty(LoginManagerFactory.userEntity.getUserAccount()))
        {
            LogManager.getInstance(this).addProduct(RegistActivity.logTag, "initComponents.setAccount:" + LoginManagerFactory.userEntity.getUserAccount());
            this.accountEditText.setEditString(LoginManagerFactory.userEntity.getUserAccount());
        }
    }

    /**
     * Switches the visible page and title, then animates only between adjacent pages: 0 and 1, or
     * 1 and 2. Forward moves use slide-to-left with slide-from-right, and backward moves use the
     * mirrored pair. Moving 0 to 2 directly, or to the same page, shows no slide. An index outside
     * 0 to 2 leaves pageIndex and visibility unchanged. Page 1 focuses the code field first, and
     * page 2 moves no focus.
     */
    private void showPage(int index)
    {
        int oldIndex = this.pageIndex;
        
        if (index == 0)
        {
            this.pageIndex = 0;
            this.accountPage.setVisibility(View.VISIBLE);
            this.pswPage.setVisibility(View.INVISIBLE);
            this.protocolPage.setVisibility(View.INVISIBLE);
            super.setTitleLeftButton(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);
            super.setTitle(this.getString(ResourceUtil.getStringId(this, "passport_string_title_regist_page1")));
            this.focusEditText(this.accountEditText.getEditText());
        }
        else if (index == 1)
        {
            this.pageIndex = 1;
            this.accountPage.setVisibility(View.INVISIBLE);
            this.pswPage.setVisibility(View.VISIBLE);
            this.focusEditText(this.verifyCodeEditText.getEditText());
            this.protocolPage.setVisibility(View.INVISIBLE);
            super.setTitleLeftButton(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);
            super.setTitle(this.getString(ResourceUtil.getStringId(this, "passport_string_title_regist_page2")));
        }
        else if (index == 2)
        {
            this.pageIndex = 2;
            this.accountPage.setVisibility(View.INVISIBLE);
            this.pswPage.setVisibility(View.INVISIBLE);
            this.protocolPage.setVisibility(View.VISIBLE);
            super.setTitleLeftButton(ResourceUtil.getDrawableId(this, "passport_btn_back"), this);
            super.setTitle(this.getString(ResourceUtil.getStringId(this, "passport_string_title_regist_page3")));
        }
        
        // Read after the branches so that an unrecognised index is compared as an unchanged page.
        int currentIndex = this.pageIndex;
        if (oldIndex == 0 && currentIndex == 1)
        {
            // Example for a switch from 0 to 1: the account page slides out to the left while the
            // password page slides in from the right.
            this.enteringViews[0] = this.pswPage;
            this.leavingViews[0] = this.accountPage;
            this.leavingViews[0].setAnimation(this.slideToLeftAnim);
            this.enteringViews[0].setAnimation(this.slideFromRightAnim);
            this.leavingViews[0].startAnimation(this.slideToLeftAnim);
            this.enteringViews[0].startAnimation(this.slideFromRightAnim);
        }
        else if (oldIndex == 1 && currentIndex == 0)
        {
            this.enteringViews[0] = this.accountPage;
            this.leavingViews[0] = this.pswPage;
            this.leavingViews[0].setAnimation(this.slideToRightAnim);
            this.enteringViews[0].setAnimation(this.slideFromLeftAnim);
            this.leavingViews[0].startAnimation(this.slideToRightAnim);
            this.enteringViews[0].startAnimation(this.slideFromLeftAnim);
        }
        else if (oldIndex == 1 && currentIndex == 2)
        {
            this.enteringViews[0] = this.protocolPage;
            this.leavingViews[0] = this.pswPage;
            this.leavingViews[0].setAnimation(this.slideToLeftAnim);
            this.enteringViews[0].setAnimation(this.slideFromRightAnim);
            this.leavingViews[0].startAnimation(this.slideToLeftAnim);
            this.enteringViews[0].startAnimation(this.slideFromRightAnim);
        }
        else if (oldIndex == 2 && currentIndex == 1)
        {
            this.enteringViews[0] = this.pswPage;
            this.leavingViews[0] = this.protocolPage;
            this.leavingViews[0].setAnimation(this.slideToRightAnim);
            this.enteringViews[0].setAnimation(this.slideFromLeftAnim);
            this.leavingViews[0].startAnimation(this.slideToRightAnim);
            this.enteringViews[0].startAnimation(this.slideFromLeftAnim);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Hides the overlay first, so a pending request's loading screen never outlives a page
        // change or the activity.
        super.hideLoading();
        
        if (this.pageIndex == 0)
        {
            LogManager.getInstance(this).addProduct(RegistActivity.logTag, "onBackPressed.exit");
            // Finishes without calling setResult here, so the caller gets whatever result was last
            // set.
            super.finish();
        }
        else if (this.pageIndex == 1)
        {
            LogManager.getInstance(this).addProduct(RegistActivity.logTag, "onBackPressed.toPageAccount");
            this.showPage(0);
        }
        else if (this.pageIndex == 2)
        {
            LogManager.getInstance(this).addProduct(RegistActivity.logTag, "onBackPressed.toPagePsw");
            this.showPage(1);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every key press hides the loading overlay before the normal key handling runs.
        super.hideLoading();
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        // Drops pending countdown messages, which use code 0, and cancels the keyboard timer. This
        // prevents either from touching views after destruction. It runs before super.onDestroy,
        // which removes the overlay.
        this.countdownHandler.removeMessages(0);
        if (this.softInputTimer != null)
        {
            this.softInputTimer.cancel();
            this.softInputTimer = null;
        }
        super.onDestroy();
    }

    /**
     * ResourceUtil resolves ids at run time, so they are not compile-time constants. That is why
     * dispatch uses an if/else chain instead of a switch.
     */
    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == ResourceUtil.getId(this, "passport_activity_regist_page_account_btn"))
        {
            LogManager.getInstance(this).addProduct(RegistActivity.logTag, "onClick.getVerifyCodeBtn");
            Editable accountEditable = this.accountEditText.getEditText().getEditableText();
            if (accountEditable != null)
            {
                // A code greater than 0 means the input was rejected. When no message exists for
                // the code, the default message is shown instead.
                int errorCode = this.registController.checkInput(InputCheckType.ACCOUNT, accountEditable.toString());
                if (errorCode > 0)
                {
                    String errorMsg = RegistController.getErrorMessage(errorCode);
                    if (!TextUtils.isEmpty(errorMsg))
                    {
                        super.showToast(errorMsg);
                    }
                    else
                    {
                        super.showToast(PassportConstant.ERROR_MSG_DEFAULT);
                    }
                }
                else
                {
                    this.account = accountEditable.toString();
                    // The account is stored only on success. Password and code are not known yet,
                    // so they are sent as null.
                    this.registController.sendRequest(RegistActionType.REGIST, this.account, null, null, this.verifyCodeListener);
                }
            }
        }
        else if (id == ResourceUtil.getId(this, "passport_activity_regist_page_psw_retrieve_btn"))
        {
            LogManager.getInstance(this).addProduct(RegistActivity.logTag, "onClick.retrieveVerifyCodeBtn");
            // Resends for the account stored on page 0, without checking the input again.
            this.registController.sendRequest(RegistActionType.REGIST, this.account, null, null, this.verifyCodeListener);
        }
        else if (id == ResourceUtil.getId(this, "passport_activity_regist_page_psw_accept_btn"))
        {
            LogManager.getInstance(this).addProduct(RegistActivity.logTag, "onClick.registBtn");
            Editable pswEditable = this.pswEditText.getEditText().getEditableText();
            if (pswEditable != null)
            {
                // The password and then the code are checked in turn. The first failure shows its
                // message and stops, so the code is checked only when the password passes.
                int errorCode = this.registController.checkInput(InputCheckType.PASSWORD, pswEditable.toString());
                if (errorCode > 0)
                {
                    super.showToast(RegistController.getErrorMessage(errorCode));
                }
                else
                {
                    this.password = pswEditable.toString();
                    Editable verifyCodeEditable = this.verifyCodeEditText.getEditText().getEditableText();
                    if (verifyCodeEditable != null)
                    {
                        errorCode = this.registController.checkInput(InputCheckType.VERIFY_CODE, verifyCodeEditable.toString());
                        if (errorCode > 0)
                        {
                            super.showToast(RegistController.getErrorMessage(errorCode));
                        }
                        else
                        {
                            this.verifyCode = verifyCodeEditable.toString();
                            RegistController controller = this.registController;
                            // action types are numbered from 1
                            switch (RegistActionSwitchMap.actionTypes[RegistActionType.REGIST - 1])
                            {
                                case 1:
                                    // Builds the request here instead of going through
                                    // sendRequest, using the controller's context and clientId. It
                                    // sends client_id, username, password, captcha and v, and the
                                    // response is delivered to registListener. Any other mapped
                                    // value sends nothing.
                                    PassportRequest request = new PassportRequest(controller.context, PassportInternalConstant.PASSPORT_URL_REGIST, 11, 0, this.registListener);
                                    request.addParam("client_id", controller.clientId);
                                    request.addParam("username", this.account);
                                    request.addParam("password", this.password);
                                    request.addParam("captcha", this.verifyCode);
                                    request.addParam("v", "0");
                                    request.send();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        }
        else if (id == ResourceUtil.getId(this, "passport_activity_regist_page_psw_read_btn"))
        {
            LogManager.getInstance(this).addProduct(RegistActivity.logTag, "onClick.toPageProtocol");
            // From page 1 this plays the forward slide to the terms page.
            this.showPage(2);
        }
        else if (id == ResourceUtil.getId(this, "passport_activity_base_title_left_iv"))
        {
            if (this.pageIndex == 0)
            {
                LogManager.getInstance(this).addProduct(RegistActivity.logTag, "onClick.exitBtn.toExit");
                super.setResult(Activity.RESULT_CANCELED);
                super.finish();
            }
            else if (this.pageIndex == 1)
            {
                LogManager.getInstance(this).addProduct(RegistActivity.logTag, "onClick.exitBtn.toPageAccount");
                this.showPage(0);
            }
            else if (this.pageIndex == 2)
            {
                LogManager.getInstance(this).addProduct(RegistActivity.logTag, "onClick.exitBtn.toPagePsw");
                this.showPage(1);
            }
        }
    }

    /**
     * Only logs which of the three fields gained or lost focus, together with the focus flag.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        int id = view.getId();
        if (id == ResourceUtil.getId(this, "passport_activity_regist_page_account_et"))
        {
            LogManager.getInstance(this).addProduct(RegistActivity.logTag, "onFocusChange.accountEditText." + hasFocus);
        }
        else if (id == ResourceUtil.getId(this, "passport_activity_regist_page_psw_psw_et"))
        {
            LogManager.getInstance(this).addProduct(RegistActivity.logTag, "onFocusChange.passwordEditText." + hasFocus);
        }
        else if (id == ResourceUtil.getId(this, "passport_activity_regist_page_psw_verifycode_et"))
        {
            LogManager.getInstance(this).addProduct(RegistActivity.logTag, "onFocusChange().verifyCodeEditText." + hasFocus);
        }
    }

    /**
     * Focuses the field at once and asks for the keyboard 500 ms later, on a Timer that replaces
     * the one from the previous call.
     */
    private void focusEditText(EditText editText)
    {
        editText.requestFocus();
        // Also takes focus when the device is in touch mode, where requestFocus alone may not move
        // focus.
        editText.requestFocusFromTouch();
        if (this.softInputTimer != null)
        {
            this.softInputTimer.cancel();
        }
        this.softInputTimer = new Timer();
        this.softInputTimer.schedule(new ShowSoftInputTask(this, editText), 500);
    }

    public static int getCountdown(RegistActivity activity)
    {
        return activity.countdown;
    }

    /**
     * Pre-decrement, so the new value is returned: 60 becomes 59, and 59 is returned.
     */
    public static int decrementCountdown(RegistActivity activity, int old)
    {
        return --activity.countdown;
    }

    public static PassportDialogCheckCode setCheckCodeDialog(RegistActivity activity, PassportDialogCheckCode dialog)
    {
        return activity.checkCodeDialog = dialog;
    }

    public static void requestEditFocus(RegistActivity activity, EditText editText)
    {
        activity.focusEditText(editText);
    }

    /**
     * Sets the counter to 60 and returns 60.
     */
    public static int resetCountdown(RegistActivity activity, int countdown)
    {
        return activity.countdown = 60;
    }

    public static Button getRetrieveButton(RegistActivity activity)
    {
        return activity.retrieveButton;
    }

    public static Handler getHandler(RegistActivity activity)
    {
        return activity.countdownHandler;
    }

    public static String getTag()
    {
        return RegistActivity.logTag;
    }

    /**
     * Calls showPage(1), so from page 0 this plays the forward slide onto the password page.
     */
    public static void switchToPswPage(RegistActivity activity, int index)
    {
        activity.showPage(1);
    }

    public static PassportDialogCheckCode getCheckCodeDialog(RegistActivity activity)
    {
        return activity.checkCodeDialog;
    }

    public static String getClientId(RegistActivity activity)
    {
        return activity.clientId;
    }

    public static String getClientSecret(RegistActivity activity)
    {
        return activity.clientSecret;
    }

    public static String getAccount(RegistActivity activity)
    {
        return activity.account;
    }

    /**
     * Returns the activity's own array, whose first element showPage overwrites on each animated
     * switch.
     */
    public static View[] getEnteringViews(RegistActivity activity)
    {
        return activity.enteringViews;
    }

    public static View[] getLeavingViews(RegistActivity activity)
    {
        return activity.leavingViews;
    }
}
