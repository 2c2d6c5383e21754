/*
 * Keeps the screen's login state in private fields and hands it to separate listener classes
 * through static accessors that take the activity as their first argument. onCreate either waits
 * for the consent dialog or builds, in order, the passport entity, the views and the start mode.
 * Each login entry point creates or reuses an ILoginManager, stores it as loginManager, shows the
 * shared progress dialog and passes a listener built on this activity. The listeners then report
 * back through dismissLoading, the toast and dialog helpers and the result setters. initPassport
 * must run before any login method, because they all read the factory or the entity.
 */
package com.sohu.inputmethod.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.evrovan.passportsdk.ILoginManager;
import com.evrovan.passportsdk.LoginManagerFactory;
import com.evrovan.passportsdk.MILoginManager;
import com.evrovan.passportsdk.entity.UserEntity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.R;

import unnamed.BackClickListener2;
import unnamed.GuestLoginActionListener;
import unnamed.HuaweiLoginClickListener;
import unnamed.KeyboardFeatureToggle;
import unnamed.LoginActionListener;
import unnamed.OnPageSelectedCallback;
import unnamed.OtherLoginClickListener;
import unnamed.PageSelectedListener;
import unnamed.PermissionClickListener;
import unnamed.QqLoginClickListener;
import unnamed.QqLoginListener;
import unnamed.SecondaryFeatureToggle;
import unnamed.SogouLoginListener;
import unnamed.WeixinLoginClickListener;
import unnamed.WeixinLoginListener;
import unnamed.XiaomiLoginClickListener;
import unnamed.XiaomiLoginListener;

/**
 * Account login screen: a banner pager with its page dots, the app-account login button and the
 * QQ, WeChat, Xiaomi and Huawei buttons behind "other login". Each provider's passport result goes
 * to its listener, which stores the session and leaves the screen as the "startFrom" extra asks
 * (1 welcome toast, 2 result to the caller, 3 just close, else the home screen). Without the
 * user's consent to network use, the consent dialog comes first (pending action 1).
 */
public class AccountLoginActivity extends Activity {

    private static final String TAG = "AccountLoginActivity";
    private static final boolean DEBUG = false;
    /**
     * Each entry adds one banner page and one indicator dot, in this order.
     */
    private static final int[] BANNERS = {R.drawable.account_login_banner_person_center,
            R.drawable.account_login_banner_qq, R.drawable.account_login_banner_dict};

    private Context context;
    /**
     * Read from the "startFrom" extra, and 0 when the extra is absent; listeners can also change
     * it through setStartFrom.
     */
    private int startFrom;
    /**
     * Set to 1 in onCreate while consent is missing; only the accessors read it afterwards.
     */
    private int pendingAction;
    /**
     * Only set and read through the static accessors.
     */
    private boolean pageSwipeRecorded;
    private LinearLayout indicatorLayout;
    private View otherLoginLayout;
    /**
     * Created by the first showLoading and then reused for every login.
     */
    private ProgressDialog loadingDialog;
    private LoginManagerFactory loginManagerFactory;
    private UserEntity accountEntity;
    /**
     * Holds the manager of the last login started; each provider method replaces it.
     */
    private ILoginManager loginManager;
    private ILoginManager qqLoginManager;
    private ILoginManager weixinLoginManager;
    private ILoginManager xiaomiLoginManager;

    // Accessors used by the listeners of this screen.
    public static Context getContext(AccountLoginActivity a) {
        return a.context;
    }

    /**
     * With DEBUG false, nothing is logged.
     */
    public static void log(AccountLoginActivity a, String s) {
        if (DEBUG) {
            Log.d(TAG, s);
        }
    }

    public static int getStartFrom(AccountLoginActivity a) {
        return a.startFrom;
    }

    public static void setStartFrom(AccountLoginActivity a, int startFrom) {
        a.startFrom = startFrom;
    }

    public static int getPendingAction(AccountLoginActivity a) {
        return a.pendingAction;
    }

    public static void setPendingAction(AccountLoginActivity a, int action) {
        a.pendingAction = action;
    }

    public static boolean isPageSwipeRecorded(AccountLoginActivity a) {
        return a.pageSwipeRecorded;
    }

    public static void setPageSwipeRecorded(AccountLoginActivity a, boolean recorded) {
        a.pageSwipeRecorded = recorded;
    }

    public static ViewGroup getIndicatorLayout(AccountLoginActivity a) {
        return a.indicatorLayout;
    }

    public static UserEntity getAccountEntity(AccountLoginActivity a) {
        return a.accountEntity;
    }

    public static LoginManagerFactory getLoginManagerFactory(AccountLoginActivity a) {
        return a.loginManagerFactory;
    }

    public static void setLoginManager(AccountLoginActivity a, ILoginManager manager) {
        a.loginManager = manager;
    }

    public static ILoginManager getQqLoginManager(AccountLoginActivity a) {
        return a.qqLoginManager;
    }

    public static ILoginManager getWeixinLoginManager(AccountLoginActivity a) {
        return a.weixinLoginManager;
    }

    public static ILoginManager getXiaomiLoginManager(AccountLoginActivity a) {
        return a.xiaomiLoginManager;
    }

    /**
     * The factory and the entity are only set here, so prepareLogin and the loginWith methods
     * depend on this running first.
     */
    public static void initPassport(AccountLoginActivity a) {
        a.loginManagerFactory = LoginManagerFactory.getInstance(a.context);
        a.accountEntity = new UserEntity();
        a.accountEntity.setClientId("YOUR_CLIENT_ID");
        a.accountEntity.setClientSecret("YOUR_CLIENT_SECRET");
    }

    /**
     * Lets code outside the class build the views that onCreate skips while consent is pending.
     */
    public static void initViews(AccountLoginActivity a) {
        a.setupViews();
    }

    /**
     * Does nothing before the first showLoading or when the dialog is already hidden, so it can be
     * called more than once.
     */
    public static void dismissLoading(AccountLoginActivity a) {
        if (a.loadingDialog != null && a.loadingDialog.isShowing()) {
            a.loadingDialog.dismiss();
        }
    }

    public static void showToast(AccountLoginActivity a, String text) {
        Toast.makeText(a.context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as showToast, but shown for the long duration.
     */
    public static void showErrorToast(AccountLoginActivity a, String text) {
        Toast.makeText(a.context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Built on the activity rather than the application context, because an AlertDialog needs an
     * activity window.
     */
    public static void showErrorMessage(AccountLoginActivity a, String text) {
        new AlertDialog.Builder(a).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Tells a caller that started the screen for a result (startFrom 2) that the login went through. */
    public static void returnLoginResult(AccountLoginActivity a) {
        a.setResult(RESULT_OK);
    }

    /** The app-account login is the one the main button starts. */
    public static void prepareLogin(AccountLoginActivity a) {
        // Overwrites whatever manager loginManager held before.
        a.loginManager = a.loginManagerFactory.createLoginManager(a.context, a.accountEntity,
                LoginManagerFactory.ProviderType.SOGOU);
    }

    /** The toggles keep the listeners of screens already closed; those start nothing. */
    public static void performLogin(AccountLoginActivity a) {
        if (a.isFinishing() || a.isDestroyed()) {
            return;
        }
        // A manager left by an earlier provider login is reused as it is; the app-account manager
        // is only created when there is none.
        if (a.loginManager == null) {
            prepareLogin(a);
        }
        a.showLoading();
        a.loginManager.login(a, null, new SogouLoginListener(a), false);
    }

    /** Runs the manager set last (the Huawei one) through the passport server. */
    public static void startLoginFlow(AccountLoginActivity a) {
        a.showLoading();
        // Uses the same listener type as performLogin, but passes true as the last flag, as the
        // provider logins do.
        a.loginManager.login(a, null, new SogouLoginListener(a), true);
    }

    /**
     * Each call creates a fresh manager and keeps it both as qqLoginManager, for the listener, and
     * as loginManager.
     */
    public static void loginWithQq(AccountLoginActivity a) {
        a.qqLoginManager = a.loginManagerFactory.createLoginManager(a.context, a.accountEntity,
                LoginManagerFactory.ProviderType.QQ);
        a.loginManager = a.qqLoginManager;
        a.showLoading();
        a.qqLoginManager.login(a, null, new QqLoginListener(a), true);
    }

    /**
     * Same pattern as loginWithQq, with the WEIXIN provider type and its own listener.
     */
    public static void loginWithWeixin(AccountLoginActivity a) {
        a.weixinLoginManager = a.loginManagerFactory.createLoginManager(a.context, a.accountEntity,
                LoginManagerFactory.ProviderType.WEIXIN);
        a.loginManager = a.weixinLoginManager;
        a.showLoading();
        a.weixinLoginManager.login(a, null, new WeixinLoginListener(a), true);
    }

    /** No Xiaomi account app answers here, so the manager gets no auth code. */
    public static void loginWithXiaomi(AccountLoginActivity a) {
        // Built through MILoginManager.getInstance rather than the factory, from the client id and
        // secret that initPassport put on the entity.
        a.xiaomiLoginManager = MILoginManager.getInstance(a.context, null, a.accountEntity.getClientId(),
                a.accountEntity.getClientSecret());
        a.loginManager = a.xiaomiLoginManager;
        a.showLoading();
        a.xiaomiLoginManager.login(a, null, new XiaomiLoginListener(a), true);
    }

    /** Shows or hides the row of other login buttons. */
    public static void onOtherLoginClick(AccountLoginActivity a) {
        // The layout is null while setupViews has not run, for example while consent is pending.
        if (a.otherLoginLayout != null) {
            a.otherLoginLayout.setVisibility(a.otherLoginLayout.getVisibility() == View.VISIBLE
                    ? View.GONE : View.VISIBLE);
        }
    }

    /** The consent was confirmed but network use is still off: there is nothing to log in with. */
    public static void onFeatureDisabled(AccountLoginActivity a) {
        a.finish();
    }

    public static void onLoginCancelled(AccountLoginActivity a) {
        // Only records RESULT_CANCELED; the screen stays open.
        a.setResult(RESULT_CANCELED);
    }

    /** Opens the system page where the user lets the app change system settings. */
    public static void requestWriteSettings(AccountLoginActivity a) {
        // The "package:" URI opens the settings page for this app only.
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Uri.parse("package:" + a.getPackageName()));
        a.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        // Without consent, no layout is set and nothing else is built; the LoginActionListener
        // registered on the toggle carries the flow on.
        if (!SettingManager.getInstance(context).getAllowDataConnection()) {
            pendingAction = 1;
            KeyboardFeatureToggle toggle = KeyboardFeatureToggle.getInstance(context);
            toggle.addListener(new LoginActionListener(this));
            toggle.showActivityDialog(getString(R.string.login_action_listener_0281), this);
            return;
        }
        // Any exception here stops the setup where it occurs; only a message mentioning
        // WRITE_SETTINGS leads to the settings page, and others are ignored.
        try {
            initPassport(this);
            setupViews();
            startFrom = getIntent().getIntExtra("startFrom", 0);
            // Counts each screen opening in the shared statistics object.
            StatisticsData.getInstance(this).loginStartCount++;
        } catch (Exception e) {
            String message = e.getMessage();
            if (!TextUtils.isEmpty(message) && message.contains("WRITE_SETTINGS")) {
                requestWriteSettings(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so that a dialog still showing does not outlive the
        // activity window.
        dismissLoading(this);
        super.onDestroy();
    }

    /**
     * Every click listener holds this activity; the guest listener is added to the
     * SecondaryFeatureToggle singleton on each call.
     */
    private void setupViews() {
        setContentView(R.layout.account_login);
        findViewById(R.id.account_login_back).setOnClickListener(new BackClickListener2(this));
        findViewById(R.id.account_login_sogou).setOnClickListener(new PermissionClickListener(this));
        findViewById(R.id.account_login_other).setOnClickListener(new OtherLoginClickListener(this));
        findViewById(R.id.account_login_qq).setOnClickListener(new QqLoginClickListener(this));
        findViewById(R.id.account_login_weixin).setOnClickListener(new WeixinLoginClickListener(this));
        findViewById(R.id.account_login_xiaomi).setOnClickListener(new XiaomiLoginClickListener(this));
        findViewById(R.id.account_login_huawei).setOnClickListener(new HuaweiLoginClickListener(this));
        otherLoginLayout = findViewById(R.id.account_login_other_layout);
        SecondaryFeatureToggle.getInstance(context).addListener(new GuestLoginActionListener(this));
        setupBanner();
    }

    /** Banner pages turn with a horizontal fling; each page has a dot with id 128 + its index. */
    private void setupBanner() {
        // Pages and dots are built together, so a page index is also its dot's index; for example,
        // page 2 has the dot with id 130.
        final ViewFlipper pager = (ViewFlipper) findViewById(R.id.account_login_pager);
        indicatorLayout = (LinearLayout) findViewById(R.id.account_login_indicator);
        for (int i = 0; i < BANNERS.length; i++) {
            ImageView page = new ImageView(this);
            page.setImageResource(BANNERS[i]);
            pager.addView(page);
            ImageView dot = new ImageView(this);
            dot.setId(i + 128);
            dot.setImageResource(R.drawable.account_login_sogou_bg_select);
            // Only the first dot starts out selected, matching the first page the flipper shows.
            dot.setSelected(i == 0);
            indicatorLayout.addView(dot);
        }
        final OnPageSelectedCallback callback = new PageSelectedListener(this);
        final GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector receive the rest of the gesture, so the
                // fling can be reported.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A leftward fling (negative velocityX) shows the next page, and any other fling,
                // including zero velocity, shows the previous one. ViewFlipper wraps around, so
                // with three pages "next" from page 2 goes to page 0.
                if (velocityX < 0) {
                    pager.showNext();
                } else {
                    pager.showPrevious();
                }
                // The callback receives the index after the flip.
                callback.onPageSelected(pager.getDisplayedChild());
                return true;
            }
        });
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
    }

    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.account_login_loading));
            // Cancelable, so the back key closes the dialog without waiting for the login result.
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }
}
