package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.sohu.inputmethod.settings.SettingManager;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;

/** Job 3: a finger held on the cloud bubble commits the bubble's word in place of the typed letters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMECloudLongPressTest {
    private StubServer server;

    @After
    public void stop() {
        server.stop();
        // SettingManager outlives the test: later tests keep the network off
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setAllowDataConnection(false);
    }

    @Test
    public void aLongPressOnTheBubbleCommitsItsWord() throws Exception {
        server = StubServer.start();
        server.route("cloud.example/recommend",
                (s, r) -> StubServer.Reply.text(200, "application/octet-stream", "hiyo"));
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ImeTestTheme.install(RuntimeEnvironment.getApplication());
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setAllowDataConnection(true);
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setFlagAX(false);
        SogouIME ime = Robolectric.buildService(SogouIME.class).create().get();
        ViewGroup inputView = (ViewGroup) ime.onCreateInputView();
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(inputView);
        ImeTestEditor editor = new ImeTestEditor();
        editor.startInput(ime, "com.example.notes");
        ShadowLooper.idleMainLooper();

        ImeTestKeys.tap((SogouKeyboardView) inputView.getChildAt(1), 'h');
        CandidateCloudView cloud = ime.getCandidateContainer().getCandidateCloudView();
        for (int i = 0; i < 500 && !cloud.isShown(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue(cloud.isShown());

        // the screen draws the bubble, which places its touch area (Robolectric draws no windows)
        cloud.draw(new Canvas(Bitmap.createBitmap(cloud.getWidth(), cloud.getHeight(), Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        float x = cloud.getWidth() / 2f;
        float y = cloud.getHeight() / 2f;
        cloud.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        cloud.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("hiyo", editor.getText().toString());
        assertEquals("", ime.getComposingText());
    }
}
