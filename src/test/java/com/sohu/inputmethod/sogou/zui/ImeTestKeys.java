package com.sohu.inputmethod.sogou.zui;

import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/** Taps on the input method's drawn keyboard, as a finger does, and waits for what they start. */
public final class ImeTestKeys {
    private ImeTestKeys() {
    }

    /** A finger down and up at the centre of the shown key of the given code. */
    static void tap(SogouKeyboardView keyboard, int code) {
        press(keyboard, key(keyboard, code));
    }

    private static Keyboard.Key key(SogouKeyboardView keyboard, int code) {
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                return key;
            }
        }
        throw new AssertionError("no key " + code);
    }

    /** A finger down and up at the centre of the shown key with the given label. */
    static void tapLabel(SogouKeyboardView keyboard, String label) {
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.label != null && label.contentEquals(key.label)) {
                press(keyboard, key);
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    /** A finger down and up at the given point of a view. */
    static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static void press(SogouKeyboardView keyboard, Keyboard.Key key) {
        float x = key.x + key.width / 2f;
        float y = key.y + key.height / 2f;
        long t = SystemClock.uptimeMillis();
        keyboard.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        keyboard.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** A finger held on the shown key of the given code for a second, then lifted. */
    static void hold(SogouKeyboardView keyboard, int code) {
        hold(keyboard, code, () -> { });
    }

    /** As {@link #hold(SogouKeyboardView, int)}; whileHeld runs just before the finger is lifted. */
    static void hold(SogouKeyboardView keyboard, int code, Runnable whileHeld) {
        Keyboard.Key key = key(keyboard, code);
        float x = key.x + key.width / 2f;
        float y = key.y + key.height / 2f;
        long t = SystemClock.uptimeMillis();
        keyboard.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        whileHeld.run();
        keyboard.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps each letter's key in turn. */
    static void type(SogouKeyboardView keyboard, String letters) {
        for (char c : letters.toCharArray()) {
            tap(keyboard, c);
        }
    }

    /** Waits up to ms for done; the main thread runs its posts meanwhile when this is it. */
    public static void waitFor(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(Math.min(50, ms));
            } catch (InterruptedException e) {
                return;
            }
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ShadowLooper.idleMainLooper();
            }
        }
    }
}
