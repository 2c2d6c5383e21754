package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.SparseArray;
import android.widget.PopupWindow;

import com.sohu.inputmethod.ui.EditViewContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.KeyActionHandler;

/** The edit panel's buttons move, select, copy, cut and paste in the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMEEditKeysTest {
    private SogouIME ime;
    private ImeTestEditor editor;

    @Before
    public void startOnEditor() throws Exception {
        editor = ImeTestEditor.open("com.example.notes");
        ime = editor.ime;
    }

    /** Opens the panel from the toolbar's edit entry and lets it lay out its buttons. */
    private PopupWindow openPanel() {
        new KeyActionHandler(ime).onCommitTextWithCursor(6, null, 0, 0, 0, null);
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditViewContainer panel = (EditViewContainer) popup.getContentView();
        panel.draw(new Canvas(Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888)));
        return popup;
    }

    /** Taps the button the panel drew under the given id (2 left, 3 select, 4 right, 6 delete, 7 all, 8 cut, 9 copy, 10 paste). */
    private static void tap(PopupWindow popup, int... ids) {
        for (int id : ids) {
            SparseArray<RectF> rects = ReflectionHelpers.getField(popup.getContentView(), "buttonRects");
            RectF r = rects.get(id);
            ImeTestKeys.tap(popup.getContentView(), r.centerX(), r.centerY());
        }
    }

    @Test
    public void selectCopyMoveAndPasteEditTheEditorText() {
        editor.setText("abc");
        editor.setSelection(3);
        PopupWindow panel = openPanel();
        tap(panel, 2);
        assertEquals(2, editor.getSelectionStart());
        tap(panel, 3, 4);
        assertEquals("c", editor.getText().subSequence(editor.getSelectionStart(), editor.getSelectionEnd()).toString());
        tap(panel, 9, 3, 4, 10);
        assertEquals("abcc", editor.getText().toString());
        // paste closes the panel
        assertFalse(panel.isShowing());

        panel = openPanel();
        tap(panel, 7, 8);
        assertEquals("", editor.getText().toString());
        tap(panel, 10);
        assertEquals("abcc", editor.getText().toString());
    }

    @Test
    public void deleteTakesTheSelectionAndEndsSelecting() {
        editor.setText("abc");
        editor.setSelection(3);
        PopupWindow panel = openPanel();
        // select, then left: "c" is selected; delete takes it and the next left only moves
        tap(panel, 3, 2, 6);
        assertEquals("ab", editor.getText().toString());
        tap(panel, 2);
        assertEquals(1, editor.getSelectionStart());
        assertEquals(1, editor.getSelectionEnd());
    }
}
