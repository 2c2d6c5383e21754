package com.evrovan.passportsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evrovan.passportsdk.activity.LoginActivity;
import com.evrovan.passportsdk.activity.WebViewLoginActivity;
import com.evrovan.passportsdk.util.CommonUtil;
import com.evrovan.passportsdk.view.PassportTextViewWithClean;
import com.sohu.inputmethod.account.AccountLoginActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's account login screen, opened as the personal center opens it: the account button runs
 * the passport sign-in and keeps its session; the other providers answer through their stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {

    private PassportTestServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new PassportTestServer(app);
        SettingManager.getInstance(app).setAllowDataConnection(true);
    }

    @After
    public void tearDown() {
        server.stop();
        unnamed.AccountUtils.loginState = 0; // the sign-in cache is static: later classes start signed out
    }

    private AccountLoginActivity open(int startFrom) {
        Intent intent = new Intent(app, AccountLoginActivity.class).putExtra("startFrom", startFrom);
        return Robolectric.buildActivity(AccountLoginActivity.class, intent).setup().get();
    }

    @Test
    public void accountSignInKeepsTheSessionAndClosesTheScreen() throws Exception {
        server.accounts.put("tester", new String[] {CommonUtil.String2MD5("secret1"), "u7@example", "Tester"});
        AccountLoginActivity screen = open(3);

        screen.findViewById(R.id.account_login_sogou).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        LoginActivity passport = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        ((PassportTextViewWithClean) passport.findViewById(R.id.passport_activity_login_account_et)).setEditString("tester");
        ((PassportTextViewWithClean) passport.findViewById(R.id.passport_activity_login_psw_et)).setEditString("secret1");
        passport.findViewById(R.id.passport_activity_login_login_btn).performClick();
        PassportTestServer.waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals("SG1", SettingManager.getInstance(app).getSgid());
        assertEquals("u7@example", SettingManager.getInstance(app).getUserId());
    }

    @Test
    public void qqWithoutItsClientOpensTheWebSignIn() {
        AccountLoginActivity screen = open(3);

        screen.findViewById(R.id.account_login_other).performClick();
        screen.findViewById(R.id.account_login_qq).performClick();

        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewLoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(LoginManagerFactory.ProviderType.QQ, started.getSerializableExtra("type"));
    }

    @Test
    public void huaweiWithoutItsServiceSaysSignInFailed() {
        AccountLoginActivity screen = open(3);

        screen.findViewById(R.id.account_login_other).performClick();
        screen.findViewById(R.id.account_login_huawei).performClick();

        assertEquals(app.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(!screen.isFinishing());
    }
}
