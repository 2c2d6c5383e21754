/*
 * Each test starts a stub server, allows data use without a prompt, opens the feedback form and
 * types the content before acting; @After stops the server. The two tests differ in whether the
 * server holds an answer for cmd.feedback, and both poll the main looper while the send runs.
 */
package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.sohu.inputmethod.sogou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The feedback screen posts the typed text and contact to the server and clears the form when it is taken. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private FeedBackActivity screen;
    private EditText content;

    @Before
    public void openTheFormWithText() throws Exception {
        // A new server is started for each test, so answers put by one test do not reach the
        // other.
        server = StubServer.start();
        SettingManager.getInstance(app).setAllowDataConnection(true);
        SettingManager.getInstance(app).setNetworkPromptOn(false);
        screen = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // The content field is kept because the tests poll its length and text.
        content = screen.findViewById(R.id.feed_back_activity_02f0);
        content.setText("Keys lag");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void typedFeedbackIsPostedAndTheFormCleared() throws Exception {
        // The stub answers the feedback command with result 1, which the screen takes as accepted.
        server.put("cmd.feedback", "<root><result>1</result></root>");
        ((EditText) screen.findViewById(R.id.feed_back_activity_02f2)).setText("me@example.com");

        screen.findViewById(R.id.feed_back_activity_02f3).performClick();
        // Polls up to about 10 seconds, ending once the cleared content shows that the reply was
        // handled.
        for (int i = 0; i < 200 && content.length() > 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Other requests may reach the servlet meanwhile; the form is the one sent as cmd=feedback.
        StubServer.Request sent = server.received("/SogouServlet").stream()
                .filter(r -> "feedback".equals(r.query.get("cmd"))).findFirst().get();
        // The form must carry the typed text and contact under the content and contact keys.
        assertEquals("Keys lag", sent.form().get("content"));
        assertEquals("me@example.com", sent.form().get("contact"));
        assertEquals(0, content.length());
        // The toast carries the accepted-feedback message.
        assertEquals(app.getString(R.string.feed_back_handler_05fe), ShadowToast.getTextOfLatestToast());
    }

    /** When the server does not take it, the screen says so and keeps the typed text. */
    @Test
    public void refusedFeedbackKeepsTheForm() throws Exception {
        // No cmd.feedback answer is put on this server, so the send does not get the accepted
        // reply.
        screen.findViewById(R.id.feed_back_activity_02f3).performClick();
        // Polls until any toast appears, for up to about 10 seconds.
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(app.getString(R.string.feed_back_handler_05fc), ShadowToast.getTextOfLatestToast());
        // The typed text is kept so the user can try again.
        assertEquals("Keys lag", content.getText().toString());
    }
}
