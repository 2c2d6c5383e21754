package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.inputmethod.settings.SettingManager;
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
import org.robolectric.util.ReflectionHelpers;

/**
 * In the mode panel's handwriting mode, a stroke written over the keyboard is recognised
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
        editor = ImeTestEditor.open("com.example.notes");
        ime = editor.ime;
        inputView = editor.inputView;
    }

    private static void touch(View view, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void strokeWrittenOverTheKeyboardIsOfferedAndPickedIntoTheEditor() {
        NewCandidateViewContainer bar = ime.getCandidateContainer();
        switchToHandwriting(bar);
        assertEquals(4, ime.getImeType());

        writeAWideStroke(bar);
        // the character is recognised once the written strokes have faded
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("一", String.valueOf(ime.getComposingBuffer().getCandidate(0)));

        ImeTestKeys.tap(bar, bar.getCandidateList().left + 10, bar.getHeight() / 2f);
        assertEquals("一", editor.getText().toString());
        assertFalse(ime.isComposingActive());
    }

    /** The toolbar's mode entry, then the mode panel's second row middle key: handwriting. */
    private void switchToHandwriting(NewCandidateViewContainer bar) {
        ImeTestKeys.tap(bar, 100, bar.getHeight() / 2f);
        KeyboardSwitchView modes = (KeyboardSwitchView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        modes.draw(new Canvas(Bitmap.createBitmap(modes.getWidth(), modes.getHeight(), Bitmap.Config.ARGB_8888)));
        ImeTestKeys.tap(modes, modes.getWidth() / 2f, modes.getHeight() * 3 / 4f);
    }

    /** One wide stroke across the middle of the keyboard; returns its y in the input view. */
    private float writeAWideStroke(NewCandidateViewContainer bar) {
        float y = bar.getHeight() + inputView.getChildAt(1).getHeight() / 2;
        touch(inputView, MotionEvent.ACTION_DOWN, 100, y);
        for (int x = 120; x <= 600; x += 20) {
            touch(inputView, MotionEvent.ACTION_MOVE, x, y);
        }
        touch(inputView, MotionEvent.ACTION_UP, 600, y);
        return y;
    }

    @Test
    public void strokesTakeTheWidthColourAndDelayTheUserSet() throws Exception {
        NewCandidateViewContainer bar = ime.getCandidateContainer();
        switchToHandwriting(bar);
        // then, in the settings, the widest red stroke and the short delay; the keyboard comes back
        android.content.Context app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt(app.getString(R.string.pref_key_bieji_volume), 10)
                .putString(app.getString(R.string.pref_key_bieji_hand_color), "0xFFFF0000").commit();
        SettingManager.getInstance(app).setHwEffect("1");
        editor.startInput(ime, "com.example.notes");

        float y = writeAWideStroke(bar);
        Bitmap shown = Bitmap.createBitmap(inputView.getWidth(), inputView.getHeight(), Bitmap.Config.ARGB_8888);
        inputView.draw(new Canvas(shown));
        assertEquals(Color.RED, shown.getPixel(350, (int) y));
        assertEquals(Color.RED, shown.getPixel(350, (int) y + 3));
        // recognised 100 ms after the pen lifts, once the short fade is over
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("一", String.valueOf(ime.getComposingBuffer().getCandidate(0)));
    }

    @Test
    public void strokesAreRecognisedOnAnInputViewRebuiltInHandwritingMode() {
        switchToHandwriting(ime.getCandidateContainer());
        // the system builds the input view again, as after a screen turn
        inputView = (ViewGroup) ime.onCreateInputView();
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(inputView);
        ShadowLooper.idleMainLooper();
        writeAWideStroke(ime.getCandidateContainer());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("一", String.valueOf(ime.getComposingBuffer().getCandidate(0)));
    }

    @Test
    public void aToolbarTapDropsAHalfWrittenCharacter() {
        NewCandidateViewContainer bar = ime.getCandidateContainer();
        switchToHandwriting(bar);
        writeAWideStroke(bar);
        // the toolbar's mode entry before the written stroke is recognised: the stroke is dropped
        ImeTestKeys.tap(bar, 100, bar.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ime.isComposingActive());
    }
}
