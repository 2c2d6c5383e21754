package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Holding the keyboard's delete key repeats the deletion through the view's handler. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMEDeleteRepeatTest {

    @Test
    public void holdingDeleteRepeatsAndReleaseSendsNoMore() throws Exception {
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        }
        ImeTestTheme.install(RuntimeEnvironment.getApplication());
        SogouIME ime = Robolectric.buildService(SogouIME.class).create().get();
        ViewGroup inputView = (ViewGroup) ime.onCreateInputView();
        SogouKeyboardView keyboard = (SogouKeyboardView) inputView.getChildAt(1);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(inputView);
        ShadowLooper.idleMainLooper();
        EditText editor = new EditText(RuntimeEnvironment.getApplication());
        editor.setText("abcdefgh");
        editor.setSelection(8);
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        InputConnection ic = editor.onCreateInputConnection(info);
        Method start = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        start.invoke(ime, ic, info, false);
        ime.onStartInputView(info, false);
        float x = 0;
        float y = 0;
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.codes[0] == -5) {
                x = key.x + key.width / 2f;
                y = key.y + key.height / 2f;
            }
        }

        // a tap deletes one character, on release
        long t = SystemClock.uptimeMillis();
        keyboard.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        keyboard.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("abcdefg", editor.getText().toString());

        // held: the first repeat after 400 ms, then one every 50 ms
        t = SystemClock.uptimeMillis();
        keyboard.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(399, TimeUnit.MILLISECONDS);
        assertEquals("abcdefg", editor.getText().toString());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("abcdef", editor.getText().toString());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals("abcd", editor.getText().toString());

        // releasing after repeats sends nothing more, and the repeat stops
        keyboard.onTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("abcd", editor.getText().toString());
    }
}
