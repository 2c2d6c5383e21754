package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.InputMethodService;
import android.text.InputType;
import android.view.View;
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
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        }
        ImeTestTheme.install(RuntimeEnvironment.getApplication());
        ime = Robolectric.buildService(SogouIME.class).create().get();
        inputView = ime.onCreateInputView();
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(inputView);
        editor = new EditText(RuntimeEnvironment.getApplication());
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        info.packageName = "com.example.notes";
        InputConnection ic = editor.onCreateInputConnection(info);
        Method start = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        start.invoke(ime, ic, info, false);
        ime.onStartInputView(info, false);
    }

    private void tap(int code) {
        ImeTestKeys.tap((SogouKeyboardView) ((ViewGroup) inputView).getChildAt(1), code);
    }

    private void type(String letters) {
        ImeTestKeys.type((SogouKeyboardView) ((ViewGroup) inputView).getChildAt(1), letters);
    }

    @Test
    public void keyboardAndCandidateBarShowOnStartAndHideOnFinish() {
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
    }

    @Test
    public void composingTextShowsInItsWindowUntilCommitted() {
        type("hi");
        ShadowLooper.idleMainLooper();
        ComposingView view = SogouIME.candidateAdapter(ime);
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
    }
}
