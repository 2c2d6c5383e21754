package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.inputmethod.ui.KeyboardSwitchView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Job 2: in the mode panel's handwriting mode, a stroke written over the keyboard is recognised
 * and its character offered as a candidate, which a tap puts in the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h700dp-mdpi")
public class SogouIMEHandwritingTest {
    private SogouIME ime;
    private ViewGroup inputView;
    private ImeTestEditor editor;

    @Before
    public void startOnEditor() throws Exception {
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        }
        ImeTestTheme.install(RuntimeEnvironment.getApplication());
        ime = Robolectric.buildService(SogouIME.class).create().get();
        inputView = (ViewGroup) ime.onCreateInputView();
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(inputView);
        editor = new ImeTestEditor();
        editor.startInput(ime, "com.example.notes");
        ShadowLooper.idleMainLooper();
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void strokeWrittenOverTheKeyboardIsOfferedAndPickedIntoTheEditor() {
        NewCandidateViewContainer bar = ime.getCandidateContainer();
        // the toolbar's mode entry, then the mode panel's second row middle key: handwriting
        tap(bar, 100, bar.getHeight() / 2f);
        KeyboardSwitchView modes = (KeyboardSwitchView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        modes.draw(new Canvas(Bitmap.createBitmap(modes.getWidth(), modes.getHeight(), Bitmap.Config.ARGB_8888)));
        tap(modes, modes.getWidth() / 2f, modes.getHeight() * 3 / 4f);
        assertEquals(4, ime.getImeType());

        // one wide stroke across the keyboard, written as a finger does
        View keyboardArea = inputView.getChildAt(1);
        float y = keyboardArea.getHeight() / 2f;
        touch(inputView, MotionEvent.ACTION_DOWN, 100, bar.getHeight() + y);
        for (int x = 120; x <= 600; x += 20) {
            touch(inputView, MotionEvent.ACTION_MOVE, x, bar.getHeight() + y);
        }
        touch(inputView, MotionEvent.ACTION_UP, 600, bar.getHeight() + y);
        // the character is recognised once the written strokes have faded
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("一", String.valueOf(ime.getComposingBuffer().getCandidate(0)));

        tap(bar, bar.getCandidateList().left + 10, bar.getHeight() / 2f);
        assertEquals("一", editor.getText().toString());
        assertFalse(ime.isComposingActive());
    }
}
