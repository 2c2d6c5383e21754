package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The input method started as the system does: created, its input view made, input started on an
 * editor; then typed into with taps on its drawn keyboard.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMETest {
    private SogouIME ime;
    private EditText editor;
    private View inputView;

    @Before
    public void startOnEditor() throws Exception {
        ImeTestEditor.prepare();
        ImeTestEditor shown = ImeTestEditor.show();
        ime = shown.ime;
        inputView = shown.inputView;
        editor = shown;
        shown.startInput(ime, "com.example.notes");
    }

    private void tap(int code) {
        ImeTestKeys.tap((SogouKeyboardView) ((ViewGroup) inputView).getChildAt(1), code);
    }

    private void type(String letters) {
        ImeTestKeys.type((SogouKeyboardView) ((ViewGroup) inputView).getChildAt(1), letters);
    }

    @Test
    public void keyboardAndCandidateBarShowOnStartAndHideOnFinish() throws Exception {
        View keyboard = ((ViewGroup) inputView).getChildAt(1);
        assertTrue(keyboard instanceof SogouKeyboardView);
        assertNotNull(((SogouKeyboardView) keyboard).getKeyboard());
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertTrue(ime.getCandidateContainer().isShown());
        assertEquals("com.example.notes", SogouIME.currentPackage);

        ime.onFinishInputView(true);
        ime.onFinishInput();
        assertEquals(View.GONE, keyboard.getVisibility());
        assertFalse(ime.getCandidateContainer().isShown());

        // the editor taking focus again brings both back
        ((ImeTestEditor) editor).startInput(ime, "com.example.mail");
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertTrue(ime.getCandidateContainer().isShown());
    }

    @Test
    public void composingTextShowsInItsWindowUntilCommitted() {
        type("hi");
        ShadowLooper.idleMainLooper();
        ComposingView view = SogouIME.composingView(ime);
        // shown means attached to a window: the composing popup over the candidate area
        assertTrue(view.isShown());

        tap(' ');
        ShadowLooper.idleMainLooper();
        assertEquals("hi", editor.getText().toString());
        assertFalse(view.isShown());
    }

    @Test
    public void deleteEditsComposingThenEditorAndSpaceCommitsTypedText() {
        type("abc");
        tap(-5);
        assertEquals("ab", editor.getText().toString());
        tap(' ');
        assertEquals("ab", editor.getText().toString());
        assertFalse(ime.isComposingActive());
        tap(' ');
        assertEquals("ab ", editor.getText().toString());
        tap(-5);
        tap(-5);
        assertEquals("a", editor.getText().toString());
        // the last typed letter deleted leaves the editor as before
        type("h");
        tap(-5);
        assertEquals("a", editor.getText().toString());
        // with nothing typed, delete removes the selected text
        editor.setText("abcd");
        editor.setSelection(1, 3);
        tap(-5);
        assertEquals("ad", editor.getText().toString());
    }

    @Test
    public void keyboardOpensFromTheBuiltInThemeAgainInANewProcess() throws Exception {
        // the build's first start copied the built-in theme; a later start in a new process copies nothing
        ime.onDestroy();
        ImeTestEditor again = ImeTestEditor.open("com.example.notes");
        ImeTestKeys.type(again.keyboard(), "hi");
        assertEquals("hi", String.valueOf(again.ime.getComposingBuffer().getCandidate(0)));
        again.ime.onDestroy();
    }
}
