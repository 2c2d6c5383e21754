package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.SparseArray;
import android.widget.PopupWindow;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The keyboard settings entrance's items: more settings (1010) opens the settings screen, keyboard
 * size (1001) the resize window, and the traditional switch (1005) turns on and off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMESettingsEntryTest {
    @Test
    public void settingsEntryOpensTheSettingsScreen() throws Exception {
        ImeTestEditor.prepare();
        SogouIME ime = Robolectric.buildService(SogouIME.class).create().get();
        ime.onCreateInputView();
        new ImeTestEditor().startInput(ime, "com.example.notes");

        // the toolbar's settings entry, then the entrance's item 1010
        new unnamed.KeyActionHandler(ime).onCommitTextWithCursor(4, null, 0, 0, 0, null);
        com.sohu.inputmethod.ui.SettingsEntranceContainer entrance = (com.sohu.inputmethod.ui.SettingsEntranceContainer)
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        com.sohu.inputmethod.ui.SettingsEntranceContainer.handleItemClickOf(entrance, 1010);

        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SogouIMESettings.class.getName(), started.getComponent().getClassName());
    }

    /** Opens the entrance from the toolbar and taps the item where it is drawn, as far as its press animation. */
    private static void tapItem(SogouIME ime, int id) {
        new unnamed.KeyActionHandler(ime).onCommitTextWithCursor(4, null, 0, 0, 0, null);
        ShadowLooper.idleMainLooper();
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        com.sohu.inputmethod.ui.SettingsEntranceContainer entrance =
                (com.sohu.inputmethod.ui.SettingsEntranceContainer) popup.getContentView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(entrance.getWidth(), entrance.getHeight(), Bitmap.Config.ARGB_8888));
        entrance.draw(canvas);
        SparseArray<?> items = ReflectionHelpers.getField(entrance, "items");
        Rect r = ReflectionHelpers.getField(items.get(id), "bounds");
        ImeTestKeys.tap(entrance, r.centerX(), r.centerY());
        // the theme's press highlight grows over a few frames, then the item's action closes the entrance
        for (int i = 0; i < 20 && popup.isShowing(); i++) {
            entrance.draw(canvas);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void keyboardSizeItemOpensTheResizeWindowThatOutlastsTheEntrance() throws Exception {
        SogouIME ime = ImeTestEditor.open("com.example.notes").ime;
        tapItem(ime, 1001);
        assertTrue(ime.isKeyboardResizeWindowShown());
    }

    @Test
    public void traditionalItemTurnsOnAndTheNextTapOff() throws Exception {
        SogouIME ime = ImeTestEditor.open("com.example.notes").ime;
        tapItem(ime, 1005);
        assertEquals("Traditional on", ShadowToast.getTextOfLatestToast());
        // the switch closed the entrance; it opens again for the next tap
        tapItem(ime, 1005);
        assertEquals("Traditional off", ShadowToast.getTextOfLatestToast());
    }
}
