/*
 * Robolectric test that types on the input method's keyboard view by tapping keys by their label,
 * and checks that "123" brings up a keyboard with a "1" key and "ABC" brings back one with a "q"
 * key. Typed text keeps reaching the editor through each switch. The setup shows the editor, takes
 * its service and keyboard view, drains the main looper and only then starts input. The tap and
 * shows helpers use the keyboard view stored there, so each test depends on that setup.
 */
package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.Keyboard;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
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
        ImeTestEditor.prepare();
        // the host's input window: here an activity window holds the input view
        ImeTestEditor shown = ImeTestEditor.show();
        ime = shown.ime;
        keyboard = shown.keyboard();
        ShadowLooper.idleMainLooper();
        editor = shown;
        shown.startInput(ime, null);
    }

    /** Taps the key with the given label on the shown keyboard. */
    private void tap(String label) {
        ImeTestKeys.tapLabel(keyboard, label);
    }

    /**
     * Scans the keys of whatever keyboard the view holds at the moment, so it answers for the
     * layout shown now. Keys with a null label are skipped, and contentEquals lets a CharSequence
     * label match the String.
     */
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
        // The switch to symbols neither drops nor repeats what was already typed.
        assertEquals("hi", editor.getText().toString());
        tap("1");
        tap("?");
        assertEquals("hi1?", editor.getText().toString());

        tap("ABC");
        assertTrue(shows("q"));
        tap("o");
        tap("k");
        // After switching away and back, the keyboard's parent still holds exactly two children.
        assertEquals(2, ((ViewGroup) keyboard.getParent()).getChildCount());
        tap("Space");
        assertEquals("hi1?ok", editor.getText().toString());
    }
}
