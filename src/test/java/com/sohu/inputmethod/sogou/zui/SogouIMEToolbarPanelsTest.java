package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.PopupWindow;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.ui.EditViewContainer;
import com.sohu.inputmethod.ui.KeyboardSwitchView;
import com.sohu.inputmethod.ui.SettingsEntranceContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.KeyActionHandler;

/**
 * The toolbar's entries open the mode, settings and edit panels over the keyboard,
 * and with a panel open the next toolbar tap only closes it; the phone keyboards chosen in the
 * mode panel spell on their own keys. The taps are at the entries' places on this 900-px screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w900dp-h700dp-mdpi")
public class SogouIMEToolbarPanelsTest {
    private ImeTestEditor editor;
    private SogouIME ime;

    @Before
    public void startOnEditor() throws Exception {
        editor = ImeTestEditor.open("com.example.notes");
        ime = editor.ime;
    }

    private static void tap(View view, float x) {
        ImeTestKeys.tap(view, x, view.getHeight() / 2f);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void modeEntryOpensTheModeViewAndTheNextTapClosesIt() {
        NewCandidateViewContainer bar = ime.getCandidateContainer();
        // the first entry, mode, spans 0..404 here
        tap(bar, 100);
        PopupWindow panel = latestPopup();
        assertTrue(panel.isShowing());
        assertTrue(panel.getContentView() instanceof KeyboardSwitchView);

        tap(bar, 100);
        assertFalse(panel.isShowing());
    }

    /** The toolbar's mode entry, then the mode view's key where it drew the given label. */
    private PopupWindow chooseMode(String label) {
        tap(ime.getCandidateContainer(), 100);
        PopupWindow panel = latestPopup();
        KeyboardSwitchView modes = (KeyboardSwitchView) panel.getContentView();
        // the view finds its keys where it last drew them; the label is tapped where it is drawn
        float[] at = new float[2];
        modes.draw(new Canvas(Bitmap.createBitmap(modes.getWidth(), modes.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.equals(label)) {
                    at[0] = x + paint.measureText(text) / 2;
                    at[1] = y;
                }
            }
        });
        assertTrue(label + " is drawn", at[1] > 0);
        ImeTestKeys.tap(modes, at[0], at[1]);
        return panel;
    }

    @Test
    public void aModeTapClosesTheModeViewAndThePhoneKeyboardsSpellOnTheirKeys() {
        // pinyin on the phone keyboard, whose digit keys spell
        PopupWindow panel = chooseMode("Pinyin 9-key");
        assertEquals(IMEInterface.IME_TYPE_PINYIN, SogouIME.keyboardSwitchBar(ime).imeType);
        assertEquals(IMEInterface.IME_KEYBOARD_PHONE, SogouIME.keyboardSwitchBar(ime).keyboard);
        assertFalse(panel.isShowing());
        SogouKeyboardView keys = editor.keyboard();
        ImeTestKeys.type(keys, "46");
        assertEquals("46", String.valueOf(ime.getComposingBuffer().getCandidate(0)));
        ImeTestKeys.tap(keys, ' ');
        assertEquals("46", editor.getText().toString());

        // strokes on the phone keyboard, on its keys 1 to 5
        chooseMode("Stroke");
        ImeTestKeys.type(keys, "15");
        assertEquals("15", String.valueOf(ime.getComposingBuffer().getCandidate(0)));
    }

    @Test
    public void settingsAndEditEntriesOpenTheirPanels() {
        // entries 4 and 6, which the toolbar's listener takes from a wider toolbar
        KeyActionHandler toolbar = new KeyActionHandler(ime);
        toolbar.onCommitTextWithCursor(4, null, 0, 0, 0, null);
        PopupWindow settings = latestPopup();
        assertTrue(settings.getContentView() instanceof SettingsEntranceContainer);
        assertTrue(settings.isShowing());

        // the open panel is closed first, and only the next tap opens the edit panel
        toolbar.onCommitTextWithCursor(6, null, 0, 0, 0, null);
        assertFalse(settings.isShowing());
        toolbar.onCommitTextWithCursor(6, null, 0, 0, 0, null);
        PopupWindow edit = latestPopup();
        assertTrue(edit.getContentView() instanceof EditViewContainer);
        assertTrue(edit.isShowing());
    }
}
