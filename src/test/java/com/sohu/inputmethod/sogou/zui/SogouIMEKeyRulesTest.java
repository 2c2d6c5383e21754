/*
 * Checks the input method's key rules by tapping keys on its drawn keyboard. Input is bound to a
 * plain-text EditText by calling InputMethodService's hidden doStartInput through reflection, then
 * onStartInputView, the way the system starts an input. shownCandidates counts the candidates the
 * row shows. Each test types keys through ImeTestKeys and checks the editor text, whether
 * composing is active, and that count.
 */
package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The input method's key rules, tapped on its drawn keyboard: shift, enter, punctuation, restarting input. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMEKeyRulesTest {
    private SogouIME ime;
    private EditText editor;
    /**
     * Kept so tests can start input again, either as a restart on the same editor or on a new one.
     */
    private Method start;
    private EditorInfo info;
    private SogouKeyboardView keyboard;

    @Before
    public void startOnEditor() throws Exception {
        ImeTestEditor.prepare();
        ImeTestEditor shown = ImeTestEditor.show();
        ime = shown.ime;
        keyboard = shown.keyboard();
        editor = shown;
        info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        // doStartInput is not public, so reflection with setAccessible lets the test hand the
        // service the EditText's own InputConnection. The boolean argument is the platform's
        // restarting flag.
        start = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        // onCreateInputConnection(info) fills info from the EditText before the service reads it.
        start.invoke(ime, editor.onCreateInputConnection(info), info, false);
        ime.onStartInputView(info, false);
    }

    /** How many candidates the candidate area's row shows: none while the row is hidden. */
    private int shownCandidates() {
        if (!ime.getCandidateContainer().getCandidateList().isViewVisible()) {
            return 0;
        }
        // the list ends at its first null entry
        int end = ime.getComposingBuffer().candidates.indexOf(null);
        // Example: candidates [x, y, null, z] give 2, and a list with no null gives its full size.
        return end < 0 ? ime.getComposingBuffer().candidates.size() : end;
    }

    private void tap(int code) {
        ImeTestKeys.tap(keyboard, code);
    }

    private void type(String keys) {
        ImeTestKeys.type(keyboard, keys);
    }

    @Test
    public void shiftCapitalisesOnlyTheNextLetter() {
        // The code -1 is tapped as shift; only the first letter after it is capitalised, so "ab"
        // becomes "Ab".
        tap(-1);
        type("ab");
        assertEquals("Ab", editor.getText().toString());
        assertEquals(1, shownCandidates());
    }

    @Test
    public void enterCommitsTypedTextThenRunsTheEditorAction() throws Exception {
        int[] action = {0};
        editor.setOnEditorActionListener((v, id, event) -> {
            action[0] = id;
            return true;
        });
        editor.setSingleLine(true);
        editor.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // onCreateInputConnection refills the shared info with the single-line and send options,
        // and restarting=true makes the service read them again.
        start.invoke(ime, editor.onCreateInputConnection(info), info, true);
        ime.onStartInputView(info, true);
        type("ok");
        // The first enter only commits the composed "ok" and runs no action, so action[0] stays 0.
        tap('\n');
        assertEquals("ok", editor.getText().toString());
        assertEquals(0, action[0]);
        // With nothing composing, the second enter runs the editor's send action and adds no text.
        tap('\n');
        assertEquals(EditorInfo.IME_ACTION_SEND, action[0]);
        assertEquals("ok", editor.getText().toString());
    }

    @Test
    public void punctuationSettlesTheTypedTextFirst() {
        type("hi");
        // The period first commits "hi" and then adds itself, so composing ends and the row hides.
        tap('.');
        assertEquals("hi.", editor.getText().toString());
        assertFalse(ime.isComposingActive());
        assertEquals(0, shownCandidates());
    }

    @Test
    public void lettersStillComposeAfterTheLingXiSwitchIsTurnedOff() {
        // the toolbar's settings entry, then the entrance's LingXi switch (1008) on and off
        new unnamed.KeyActionHandler(ime).onCommitTextWithCursor(4, null, 0, 0, 0, null);
        com.sohu.inputmethod.ui.SettingsEntranceContainer entrance = (com.sohu.inputmethod.ui.SettingsEntranceContainer)
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Clicking item 1008 twice turns the switch on and then off again.
        com.sohu.inputmethod.ui.SettingsEntranceContainer.handleItemClickOf(entrance, 1008);
        com.sohu.inputmethod.ui.SettingsEntranceContainer.handleItemClickOf(entrance, 1008);
        type("hi");
        assertTrue(ime.isComposingActive());
        assertEquals(2, shownCandidates());
    }

    @Test
    public void finishingInputDropsTheComposingText() throws Exception {
        type("abc");
        // Finishing input ends composing before the next editor is bound.
        ime.onFinishInput();
        assertFalse(ime.isComposingActive());
        EditText other = new EditText(RuntimeEnvironment.getApplication());
        // A new EditText with the same info checks that the dropped "abc" does not leak into the
        // next editor: only "x" appears there.
        start.invoke(ime, other.onCreateInputConnection(info), info, false);
        ime.onStartInputView(info, false);
        type("x");
        assertEquals("x", other.getText().toString());
        assertEquals(2, shownCandidates());
    }
}
