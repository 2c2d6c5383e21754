package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;

/** The keyboard settings entrance's settings item (1010) opens the settings screen. */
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
}
