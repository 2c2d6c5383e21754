package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;

import android.inputmethodservice.Keyboard;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Holding the keyboard's delete key repeats the deletion through the view's handler. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMEDeleteRepeatTest {

    @Test
    public void holdingDeleteRepeatsAndReleaseSendsNoMore() throws Exception {
        ImeTestEditor.prepare();
        ImeTestEditor editor = ImeTestEditor.show();
        SogouKeyboardView keyboard = editor.keyboard();
        ShadowLooper.idleMainLooper();
        editor.setText("abcdefgh");
        editor.setSelection(8);
        editor.startInput(editor.ime, null);
        float x = 0;
        float y = 0;
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.codes[0] == -5) {
                x = key.x + key.width / 2f;
                y = key.y + key.height / 2f;
            }
        }

        // a tap deletes one character, on release
        ImeTestKeys.tap(keyboard, -5);
        assertEquals("abcdefg", editor.getText().toString());

        // held: the first repeat after 400 ms, then one every 50 ms
        long t = SystemClock.uptimeMillis();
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
        // and the next tap deletes again
        ImeTestKeys.tap(keyboard, -5);
        assertEquals("abc", editor.getText().toString());
    }
}
