package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;

import com.sohu.inputmethod.voiceinput.VoiceInputResultContainer;
import com.sohu.inputmethod.voiceinput.VoiceInputViewContainer;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;
import unnamed.VoiceResult;

/**
 * Holding the space key opens the voice panel, which records and sends the speech
 * to the speech server; the words that come back open the result panel over the keyboard, or,
 * when final, go to the editor as the panel closes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMEVoiceResultTest {
    private SogouIME ime;
    private ImeTestEditor editor;
    private SogouKeyboardView keyboard;
    private StubServer server;

    @Before
    public void listenOnEditor() throws Exception {
        editor = ImeTestEditor.open("com.example.notes");
        ime = editor.ime;
        keyboard = editor.keyboard();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    private PopupWindow latestPopup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The microphone hears speech at its real pace, which would go on to the stand-in's own end of
     * speech; letting go of the space key ends the recording first, and the server gives the words
     * for the last packet. The result panel's first button (left, under the list of other words)
     * types the best one.
     */
    @Test
    public void holdingSpaceRecordsAndLettingGoTypesTheRecognisedWords() throws Exception {
        server = StubServer.start();
        server.route("speech.example/index.cgi", (s, request) -> StubServer.Reply.json(
                Integer.parseInt(request.query.get("sequence_no")) < 0
                        ? "{\"status\":2,\"results\":[[\"hello world\",\"hello word\"]]}"
                        : "{\"status\":1,\"results\":[]}"));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                ImeTestKeys.waitFor(() -> false, size / 16); // 16 samples a millisecond
                Arrays.fill(data, offset, offset + size, (short) 1000);
                return size;
            }
        });
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ImeTestKeys.hold(keyboard, ' ', () -> {
            PopupWindow voice = latestPopup();
            assertTrue(voice != null && voice.getContentView() instanceof VoiceInputViewContainer);
            // speak, then let go: the session's opening request carries no sound, and letting go
            // before the first sound is read ends it without words
            ImeTestKeys.waitFor(() -> server.received("/index.cgi").stream()
                    .anyMatch(r -> r.body.length > "voice_content=".length()), 30000);
        });
        ImeTestKeys.waitFor(() -> latestPopup().getContentView() instanceof VoiceInputResultContainer, 30000);
        View panel = latestPopup().getContentView();
        assertTrue(panel instanceof VoiceInputResultContainer);
        ImeTestKeys.tap(panel, panel.getWidth() * 0.2f, panel.getHeight() * 0.88f);
        assertEquals("hello world", editor.getText().toString());
        // the words came for a recording that was sent and that ended as the key was let go (some 7
        // requests), not at the stand-in's own end of speech (31 requests, 3 s of audio); the bound
        // leaves room for a slow first request on a busy machine
        assertTrue(server.received("/index.cgi").stream().anyMatch(r -> r.body.length > "voice_content=".length()));
        assertTrue(server.received("/index.cgi").size() < 25);
    }

    /** Without the microphone, holding space opens the screen that asks for it, not the panel. */
    @Test
    public void holdingSpaceWithoutTheMicrophoneAsksForIt() {
        ImeTestKeys.hold(keyboard, ' ');
        ShadowLooper.idleMainLooper();
        assertFalse(latestPopup() != null && latestPopup().getContentView() instanceof VoiceInputViewContainer);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoiceRequestPermissionActivity.class.getName(), started.getComponent().getClassName());
        VoiceRequestPermissionActivity screen =
                Robolectric.buildActivity(VoiceRequestPermissionActivity.class, started).setup().get();
        assertEquals(Manifest.permission.RECORD_AUDIO,
                Shadows.shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }

    /** A final result (1) with auto-complete on goes straight to the editor, and the panel closes. */
    @Test
    public void finalResultIsTypedAndThePanelCloses() {
        VoiceInputViewContainer voice = new VoiceInputViewContainer(ime);
        voice.setService(ime);
        // a panel is open over the keyboard while the voice panel listens
        SogouIME.showEditView(ime);
        PopupWindow open = latestPopup();
        voice.onResult(new VoiceResult(Arrays.asList("hello world", "hello word"), null, 1, false, 0, 0));
        ShadowLooper.idleMainLooper();
        assertFalse(open.isShowing());
        assertEquals("hello world", editor.getText().toString());
    }

    /** Voice input started before the keyboard is measured lays its panel out at 0 x 0; it still draws. */
    @Test
    public void aPanelLaidOutBeforeTheKeyboardIsMeasuredStillDraws() throws Exception {
        VoiceInputViewContainer voice = new VoiceInputViewContainer(ime);
        voice.setService(ime);
        voice.update(unnamed.ThemeManager.getInstance(ime), null);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        Thread show = new Thread(() -> {
            voice.setData(0, 0, 0);
            voice.draw(canvas);
        });
        show.setDaemon(true);
        show.start();
        show.join(5000);
        assertFalse(show.isAlive());
    }
}
