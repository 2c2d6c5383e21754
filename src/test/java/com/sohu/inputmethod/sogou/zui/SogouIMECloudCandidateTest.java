package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.SettingManager;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * Typed input goes to the cloud server, its answer shows in the cloud bubble over the
 * candidates, and a tap or a held finger on the bubble commits it; a failing server is asked once
 * a key.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMECloudCandidateTest {
    private StubServer server;
    private ImeTestEditor editor;
    private String answer = "hiyo";

    @After
    public void stop() {
        server.stop();
        // SettingManager outlives the test: later tests keep the network off
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setAllowDataConnection(false);
    }

    /** Taps "h" with the cloud server answering {@code answer}; returns the bubble, shown and drawn. */
    private CandidateCloudView typeAndShowTheBubble() throws Exception {
        server = StubServer.start();
        server.route("cloud.example/recommend",
                (s, r) -> StubServer.Reply.text(200, "application/octet-stream", answer));
        editor = ImeTestEditor.openOnline("com.example.notes");

        // one letter tapped on the keyboard, one request
        ImeTestKeys.tap(editor.keyboard(), 'h');
        CandidateCloudView cloud = editor.ime.getCandidateContainer().getCandidateCloudView();
        // shown means its bubble window is up
        for (int i = 0; i < 500 && !cloud.isShown(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(cloud.isShown());
        // the screen draws the bubble, which places its tap area (Robolectric draws no windows)
        cloud.draw(new Canvas(Bitmap.createBitmap(cloud.getWidth(), cloud.getHeight(), Bitmap.Config.ARGB_8888)));
        return cloud;
    }

    @Test
    public void theCloudsAnswerShowsAndATapCommitsIt() throws Exception {
        CandidateCloudView cloud = typeAndShowTheBubble();
        // the request carries the typed letter after its two length bytes
        assertEquals('h', server.received("/recommend").get(0).body[2]);

        ImeTestKeys.tap(cloud, cloud.getWidth() / 2f, cloud.getHeight() / 2f);
        assertEquals("hiyo", editor.getText().toString());
        assertFalse(cloud.isShown());
    }

    @Test
    public void anEmojiEscapeInTheAnswerIsDrawnAsItsPicture() throws Exception {
        answer = "hi\\uE415";
        CandidateCloudView cloud = typeAndShowTheBubble();
        Bitmap shown = Bitmap.createBitmap(cloud.getWidth(), cloud.getHeight(), Bitmap.Config.ARGB_8888);
        cloud.draw(new Canvas(shown));
        int yellow = 0;
        for (int x = 0; x < shown.getWidth(); x++) {
            for (int y = 0; y < shown.getHeight(); y++) {
                yellow += shown.getPixel(x, y) == 0xffffcc33 ? 1 : 0;
            }
        }
        // E415 is the smile of res/xml/emoji (softbank 58389): its yellow face is on the bubble
        assertTrue(yellow > 0);
    }

    @Test
    public void aBackslashUBeforeOtherLettersIsDrawnAsText() throws Exception {
        answer = "c:\\users";
        CandidateCloudView cloud = typeAndShowTheBubble();
        ImeTestKeys.tap(cloud, cloud.getWidth() / 2f, cloud.getHeight() / 2f);
        assertEquals("c:\\users", editor.getText().toString());
    }

    @Test
    public void aTouchTakenOverByTheParentCommitsNothing() throws Exception {
        CandidateCloudView cloud = typeAndShowTheBubble();
        long t = SystemClock.uptimeMillis();
        float x = cloud.getWidth() / 2f;
        float y = cloud.getHeight() / 2f;
        cloud.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        cloud.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_CANCEL, x, y, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("h", editor.getText().toString());
        assertEquals("h", editor.ime.getComposingText());
    }

    @Test
    public void aLongPressOnTheBubbleCommitsItsWord() throws Exception {
        CandidateCloudView cloud = typeAndShowTheBubble();
        long t = SystemClock.uptimeMillis();
        float x = cloud.getWidth() / 2f;
        float y = cloud.getHeight() / 2f;
        cloud.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        cloud.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("hiyo", editor.getText().toString());
        assertEquals("", editor.ime.getComposingText());
    }

    @Test
    public void aFailingCloudServerIsAskedAtMostOnceAKeyAndTheTypedLettersStay() throws Exception {
        // the stand-in without its cloud route answers each cloud request with 404
        server = StubServer.start();
        editor = ImeTestEditor.openOnline("com.example.notes");
        BackgroundService queue = BackgroundService.getInstance(editor.ime);
        int failedBefore = BackgroundService.getRequestStats(queue).failed;

        String typed = "";
        for (String word : new String[] {"hi", "ok", "sea", "map"}) {
            ImeTestKeys.type(editor.keyboard(), word);
            typed += word;
            // half a second for the failed answers to come back, then space commits the word
            ImeTestKeys.waitFor(() -> false, 500);
            ImeTestKeys.tap(editor.keyboard(), ' ');
        }
        ImeTestKeys.waitFor(() -> false, 500);
        int requests = server.received("/recommend").size();
        assertTrue(requests + " cloud requests for " + typed.length() + " letters",
                requests > 0 && requests <= typed.length());
        assertEquals(typed, editor.getText().toString());
        // no request's work threw on the network queue
        assertEquals(failedBefore, BackgroundService.getRequestStats(queue).failed);
    }
}
