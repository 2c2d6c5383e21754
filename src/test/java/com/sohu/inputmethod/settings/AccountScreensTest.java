/*
 * Exercises the settings account screens against a stub server shared by the whole class. A helper
 * builds a login activity, types an account and password and clicks login, and a polling helper
 * idles the main looper while waiting on a condition. One test shows that a non-email account is
 * refused locally with no request sent. Another shows that a wrong password brings up the refusal
 * dialog and leaves the screen open. The last signs in, feeds the login result back to the account
 * list, checks the account row, then removes it through the confirm dialog.
 */
package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sohu.inputmethod.sogou.R;

import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The settings account screens: the account list opens the login screen, which sends its request
 * through the background service and acts on the server's answer; the list then shows the account.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Tries at most 200 times, sleeping 50 ms and idling the main looper each round, about 10
     * seconds; on timeout it returns quietly so the caller's assertions report the failure. Other
     * test classes in the shown code call it too.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Each call builds a new login activity, separate from any intent the account list started.
     */
    static LoginActivity typeIntoLogin(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_click).performClick();
        return login;
    }

    @Test
    public void accountThatIsNoEmailIsRefusedBeforeSending() {
        Application app = RuntimeEnvironment.getApplication();
        // The server's request count before the attempt; an unchanged count afterwards shows the
        // login never reached the network.
        int before = server.received.size();

        // "not-an-email" fails the email check on the click, before any request is made.
        LoginActivity login = typeIntoLogin("not-an-email", "secret1");

        assertEquals(app.getString(R.string.login_activity_0605), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertEquals(before, server.received.size());
    }

    @Test
    public void wrongPasswordGetsTheRefusalAndTheScreenStays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Data use is allowed and the prompt is off, so the login request goes out without waiting
        // on the user.
        SettingManager.getInstance(app).setAllowDataConnection(true);
        SettingManager.getInstance(app).setNetworkPromptOn(false);
        // The server holds "secret1" for this account, so "wrong12" is refused.
        server.put("account.me@example.com", "secret1");

        LoginActivity login = typeIntoLogin("me@example.com", "wrong12");
        String refused = app.getString(R.string.login_handler_0236);
        // Waits until the dialog exists and shows the refusal text, as an earlier dialog may exist
        // with another message.
        waitFor(() -> LoginActivity.getAlertDialog(login) != null
                && refused.equals(String.valueOf(shadowOf(LoginActivity.getAlertDialog(login)).getMessage())));

        assertTrue(LoginActivity.getAlertDialog(login).isShowing());
        assertEquals(refused, shadowOf(LoginActivity.getAlertDialog(login)).getMessage().toString());
        // A refused login leaves the screen open for another attempt.
        assertFalse(login.isFinishing());
    }

    @Test
    public void accountListShowsTheSignedInAccountAndRemovesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingManager.getInstance(app).setAllowDataConnection(true);
        SettingManager.getInstance(app).setNetworkPromptOn(false);
        server.put("account.me@example.com", "secret1");
        AccountList list = Robolectric.buildActivity(AccountList.class).setup().get();
        // Preference 0 of the empty list is the entry that opens the login screen.
        list.getPreferenceScreen().getPreference(0).performClick(list.getPreferenceScreen());
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        LoginActivity login = typeIntoLogin("me@example.com", "secret1");
        // A successful login closes the screen, so finishing is the signal that the answer was
        // handled.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Signed in", ShadowToast.getTextOfLatestToast());
        // The newest request the server received is this login, sent with cmd "login" and the
        // account in its form body.
        StubServer.Request sent = server.received.get(server.received.size() - 1);
        assertEquals("login", sent.query.get("cmd"));
        assertEquals("me@example.com", sent.form().get("account"));

        // Hands the login's result back to the list as the answer to the intent it started, which
        // makes it rebuild its rows.
        shadowOf(list).receiveResult(started, shadowOf(login).getResultCode(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // After sign-in the list has three rows, with the account's address as the summary of row
        // 2.
        assertEquals(3, list.getPreferenceScreen().getPreferenceCount());
        assertEquals("me@example.com", list.getPreferenceScreen().getPreference(2).getSummary());

        // Row 1 asks to remove the account; the positive button of the dialog it shows confirms,
        // bringing the list back to two rows.
        list.getPreferenceScreen().getPreference(1).performClick(list.getPreferenceScreen());
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getPreferenceScreen().getPreferenceCount());
        assertEquals(null, SettingManager.getInstance(app).getUnusedKey());
    }
}
