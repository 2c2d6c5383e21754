/*
 * Drives phone-number registration end to end under Robolectric against a local passport server
 * that is rebuilt for each test. The first test opens the app's account screen, follows its button
 * into the login screen and that screen's title button into registration. It then walks the number
 * page, the code-and-password page and the terms page, checking the local input checks, the
 * requests sent and the result handed back up the chain of screens. The second test starts
 * registration straight from a bare activity and checks that a server refusal is shown on the
 * number page. Replies arrive on a request thread, so every step that waits on the server polls
 * with waitFor.
 */
package com.evrovan.passportsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrovan.passportsdk.activity.LoginActivity;
import com.evrovan.passportsdk.activity.RegistActivity;
import com.evrovan.passportsdk.util.PreferenceUtil;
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

/**
 * Registration by phone number from the login screen the app's account screen opens: its three pages,
 * the code and the result.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportRegistTest {

    /**
     * Rebuilt in setUp, so accounts, codes and sessions start empty in every test; that is why the
     * first session handed out here is SG1.
     */
    private PassportTestServer server;

    @Before
    public void setUp() throws Exception {
        server = new PassportTestServer(RuntimeEnvironment.getApplication());
        // Turns the app's data-connection setting on before any screen is built, since the flows
        // below send requests.
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setAllowDataConnection(true);
    }

    @After
    public void tearDown() {
        server.stop();
        unnamed.AccountUtils.loginState = 0; // the sign-in cache is static: later classes start signed out
    }

    /**
     * Fills one of the SDK's clearable text fields by id; the cast throws ClassCastException if
     * the id names another kind of view.
     */
    private static void type(Activity a, int id, String text) {
        ((PassportTextViewWithClean) a.findViewById(id)).setEditString(text);
    }

    /**
     * Reads the screen's message line, which is empty until a message is shown; the server-error
     * test polls on that.
     */
    private static String toast(Activity a) {
        return ((TextView) a.findViewById(R.id.passport_activity_base_toast_tv)).getText().toString();
    }

    @Test
    public void registerWalksThePagesAndSignsTheAppIn() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AccountLoginActivity.class).putExtra("startFrom", 3);
        AccountLoginActivity account = Robolectric.buildActivity(AccountLoginActivity.class, open).setup().get();
        account.findViewById(R.id.account_login_sogou).performClick();
        // Each screen is built from the intent its predecessor started, so the chain follows what
        // a user would walk through.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(account).getNextStartedActivity())
                .setup().get();
        // The title bar's right-hand button leads from login to registration.
        login.findViewById(R.id.passport_activity_base_title_right_tv).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), started.getComponent().getClassName());
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, started).setup().get();

        // page 1: the phone number
        assertEquals(View.VISIBLE, regist.findViewById(R.id.passport_activity_regist_page_account).getVisibility());
        // Ten digits are rejected on the device, so the message is there at once, with no wait and
        // no request.
        type(regist, R.id.passport_activity_regist_page_account_et, "1380013800");
        regist.findViewById(R.id.passport_activity_regist_page_account_btn).performClick();
        assertEquals("账号不满足11位手机号码", toast(regist));

        type(regist, R.id.passport_activity_regist_page_account_et, "13800138000");
        regist.findViewById(R.id.passport_activity_regist_page_account_btn).performClick();
        View pswPage = regist.findViewById(R.id.passport_activity_regist_page_psw);
        // The eleven-digit number goes to the server, and the second page shows only after its
        // reply is handled, so the main looper runs until then.
        PassportTestServer.waitFor(() -> pswPage.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, pswPage.getVisibility());
        Button retrieve = regist.findViewById(R.id.passport_activity_regist_page_psw_retrieve_btn);
        // The resend button counts down from 59 seconds and stays disabled meanwhile.
        assertEquals("Send code again(59s)", retrieve.getText().toString());
        assertFalse(retrieve.isEnabled());
        // The request list is the failure message, so a mismatch shows every request actually
        // sent.
        assertTrue(server.requests.toString(), server.requests.toString().contains("/web/sendsms?client_id=YOUR_CLIENT_ID&mobile=13800138000"));

        // page 3: the terms, and back
        regist.findViewById(R.id.passport_activity_regist_page_psw_read_btn).performClick();
        assertEquals(View.VISIBLE, regist.findViewById(R.id.passport_activity_regist_page_protocol).getVisibility());
        assertEquals("Terms of service",
                ((TextView) regist.findViewById(R.id.passport_activity_base_title_tv)).getText().toString());
        // Back on the terms page returns to the code page rather than closing the screen.
        regist.onBackPressed();
        assertEquals(View.VISIBLE, pswPage.getVisibility());

        // page 2: code and password
        String code = server.codes.get("13800138000");
        type(regist, R.id.passport_activity_regist_page_psw_verifycode_et, code);
        // Three characters, under the six-character minimum, so the password is rejected locally.
        type(regist, R.id.passport_activity_regist_page_psw_psw_et, "abc");
        regist.findViewById(R.id.passport_activity_regist_page_psw_accept_btn).performClick();
        assertEquals("密码位数不满足6--16", toast(regist));

        type(regist, R.id.passport_activity_regist_page_psw_psw_et, "secret12");
        regist.findViewById(R.id.passport_activity_regist_page_psw_accept_btn).performClick();
        // The server matches the code against the one it sent, stores the account as
        // 13800138000@example and opens session SG1; the screen finishes once that reply is
        // handled.
        PassportTestServer.waitFor(regist::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
        Intent result = shadowOf(regist).getResultIntent();
        assertTrue(server.requests.toString(),
                server.requests.toString().contains("/wap/reguser?client_id=YOUR_CLIENT_ID&username=13800138000&password=secret12&captcha=" + code));

        // the login screen takes the new account as signed in, and so does the app
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, result);
        assertEquals("SG1", PreferenceUtil.getSgid(login));
        assertTrue(login.isFinishing());
        // Signing in closes the account screen too, and the app's own settings hold the new
        // session and user id.
        assertTrue(account.isFinishing());
        assertEquals("SG1", SettingManager.getInstance(account).getSgid());
        assertEquals("13800138000@example", SettingManager.getInstance(account).getUserId());
    }

    @Test
    public void serverErrorOnCodeRequestIsShown() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts registration directly from a bare host with client id 1120 and its secret,
        // skipping the account and login screens.
        com.evrovan.passportsdk.network.RegistController.getInstance(host, "1120", "secret").startRegist(host, 1);
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
        // Marking the number as taken makes the code request fail with the server's own status
        // text.
        server.accounts.put("13800138000", new String[] {"", "13800138000@example", "Taken"});
        type(regist, R.id.passport_activity_regist_page_account_et, "13800138000");
        regist.findViewById(R.id.passport_activity_regist_page_account_btn).performClick();
        // Polls until any message appears, since the refusal arrives on the request thread.
        PassportTestServer.waitFor(() -> toast(regist).length() > 0);
        assertEquals("Number already registered", toast(regist));
        // After a refusal the number page stays up for another try.
        assertEquals(View.VISIBLE, regist.findViewById(R.id.passport_activity_regist_page_account).getVisibility());
    }
}
