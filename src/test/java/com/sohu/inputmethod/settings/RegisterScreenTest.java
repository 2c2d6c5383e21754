/*
 * Fills the register form with a valid name, matching passwords and an email, submits it and waits
 * for the dialog with the server's answer, against one stub server shared by the whole class.
 * Accounts are kept on the server under "account." plus the full name, so each test first sets
 * that entry to make the name free or taken. The accepted case then signs in with the new account
 * through AccountScreensTest's login helpers; a final test checks the name field's length limit on
 * a replace.
 */
package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.sohu.inputmethod.sogou.R;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The settings register screen sends its form through the background service to the register
 * command: an accepted registration keeps the new account, says so and the account signs in; a
 * refused one shows the server's reason.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterScreenTest {
    /**
     * The server is static and lives across tests, so its account entries and received requests
     * carry over from one test to the next.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Fills the form with a valid name and password, sends it and waits for the answer's dialog. */
    private static AlertDialog register() throws Exception {
        // The SettingManager singleton is cleared so it is rebuilt with this run's application
        // context before the flags below are set.
        Field instance = SettingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        SettingManager.getInstance(app).setAllowDataConnection(true);
        SettingManager.getInstance(app).setNetworkPromptOn(false);
        // The request count is taken first, so the wait below needs a new request rather than one
        // from an earlier test.
        int before = server.received.size();

        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.register_activity_06fe)).setText("ab.c_1");
        ((EditText) screen.findViewById(R.id.register_activity_0700)).setText("secret1");
        ((EditText) screen.findViewById(R.id.register_activity_0701)).setText("secret1");
        ((EditText) screen.findViewById(R.id.register_activity_0702)).setText("me@example.com");
        screen.findViewById(R.id.register_activity_04b7).performClick();
        // Waits up to about 10 seconds until a new request has reached the server and the screen's
        // dialog is showing.
        for (int i = 0; i < 200 && (server.received.size() == before || RegisterActivity.getAlertDialog(screen) == null
                || !RegisterActivity.getAlertDialog(screen).isShowing()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On a timeout the returned dialog may be null or hidden, which the callers' assertions
        // then catch.
        return RegisterActivity.getAlertDialog(screen);
    }

    @Test
    public void acceptedRegistrationKeepsTheAccountAndSaysSo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The full account is the typed name followed by the first entry of the signup emails
        // array.
        String account = "ab.c_1" + app.getResources().getStringArray(R.array.signup_emails)[0];
        // Removing the entry makes the name free on the server.
        server.remove("account." + account);
        AlertDialog shown = register();

        StubServer.Request sent = null;
        // The last register request wins, since earlier tests' requests are also in the list.
        for (StubServer.Request r : server.received) {
            if ("register".equals(r.query.get("cmd"))) {
                sent = r;
            }
        }
        assertEquals(account, sent.form().get("account"));
        assertEquals("me@example.com", sent.form().get("email"));
        // The new account is stored in the settings after acceptance.
        assertEquals(account, SettingManager.getInstance(app).getUnusedKey());
        assertEquals(app.getString(R.string.register_handler_024f), shadowOf(shown).getMessage().toString());
        // The server keeps the password under the account's entry.
        assertEquals("secret1", server.get("account." + account, null));

        // the new account signs in on the login screen
        LoginActivity login = AccountScreensTest.typeIntoLogin(account, "secret1");
        // The login screen finishes once sign-in succeeds.
        AccountScreensTest.waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("Signed in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedRegistrationShowsTheServersReasonAndKeepsNoAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storing another password under the same account makes the server refuse the name.
        server.put("account.ab.c_1" + app.getResources().getStringArray(R.array.signup_emails)[0], "other1");
        AlertDialog shown = register();

        assertEquals("Name taken", shadowOf(shown).getMessage().toString());
        // A refused registration stores no account in the settings.
        assertEquals(null, SettingManager.getInstance(RuntimeEnvironment.getApplication()).getUnusedKey());
    }

    /** Typing over a selection near the byte limit keeps what fits instead of deleting the selection. */
    @Test
    public void pasteOverASelectionNearTheLimitKeepsWhatFits() {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        EditText name = screen.findViewById(R.id.register_activity_06fe);
        // Forty single-byte characters.
        name.setText("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
        // Replacing the last two characters with three would make 41; the result below is still 40
        // characters, so only "xy" of the three is kept.
        name.getText().replace(38, 40, "xyz");
        assertEquals("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaxy", name.getText().toString());
    }
}
