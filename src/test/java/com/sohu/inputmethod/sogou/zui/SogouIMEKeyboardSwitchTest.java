package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Switching between the letters and the symbols keyboard with the keyboard's own keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMEKeyboardSwitchTest {
    private SogouIME ime;
    private EditText editor;
    private SogouKeyboardView keyboard;

    @Before
    public void startOnEditor() throws Exception {
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        }
        ImeTestTheme.install(RuntimeEnvironment.getApplication());
        ime = Robolectric.buildService(SogouIME.class).create().get();
        ViewGroup inputView = (ViewGroup) ime.onCreateInputView();
        keyboard = (SogouKeyboardView) inputView.getChildAt(1);
        // the host's input window: here an activity window holds the input view
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(inputView);
        ShadowLooper.idleMainLooper();
        editor = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        InputConnection ic = editor.onCreateInputConnection(info);
        Method start = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        start.invoke(ime, ic, info, false);
        ime.onStartInputView(info, false);
    }

    /** Taps the key with the given label on the shown keyboard. */
    private void tap(String label) {
        ImeTestKeys.tapLabel(keyboard, label);
    }

    private boolean shows(String label) {
        for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            if (key.label != null && label.contentEquals(key.label)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void symbolsKeySwitchesKeyboardsAndTypingFollowsTheShownOne() {
        tap("h");
        tap("i");
        tap("123");
        assertTrue(shows("1"));
        assertEquals("hi", editor.getText().toString());
        tap("1");
        tap("?");
        assertEquals("hi1?", editor.getText().toString());

        tap("ABC");
        assertTrue(shows("q"));
        tap("o");
        tap("k");
        assertEquals(2, ((ViewGroup) keyboard.getParent()).getChildCount());
        tap("Space");
        assertEquals("hi1?ok", editor.getText().toString());
    }
}
