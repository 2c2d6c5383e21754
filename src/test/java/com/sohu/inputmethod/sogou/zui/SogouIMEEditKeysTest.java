package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;

import android.inputmethodservice.InputMethodService;
import android.text.InputType;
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

/** The keys the edit panel sends to the input method move, select, copy, cut and paste. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMEEditKeysTest {
    private SogouIME ime;
    private EditText editor;

    @Before
    public void startOnEditor() throws Exception {
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        }
        ImeTestTheme.install(RuntimeEnvironment.getApplication());
        ime = Robolectric.buildService(SogouIME.class).create().get();
        ime.onCreateInputView();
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

    /** One edit panel action: the panel announces it, then sends its key. */
    private void edit(int code) {
        ime.onEditKey(0);
        ime.handleKey(code, null, false, 0, 0);
    }

    @Test
    public void selectCopyMoveAndPasteEditTheEditorText() {
        for (char c : "abc".toCharArray()) {
            ime.onKey(c, null);
        }
        edit(61808);
        assertEquals(2, editor.getSelectionStart());
        edit(-37);
        edit(61809);
        assertEquals("c", editor.getText().subSequence(editor.getSelectionStart(), editor.getSelectionEnd()).toString());
        edit(-30);
        edit(-37);
        edit(61809);
        edit(-31);
        assertEquals("abcc", editor.getText().toString());

        edit(-43);
        edit(-32);
        assertEquals("", editor.getText().toString());
        edit(-31);
        assertEquals("abcc", editor.getText().toString());
    }
}
