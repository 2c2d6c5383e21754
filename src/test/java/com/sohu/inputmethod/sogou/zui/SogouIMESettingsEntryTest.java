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

/** The keyboard's settings entry opens the settings screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMESettingsEntryTest {
    @Test
    public void settingsEntryOpensTheSettingsScreen() throws Exception {
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        }
        ImeTestTheme.install(RuntimeEnvironment.getApplication());
        SogouIME ime = Robolectric.buildService(SogouIME.class).create().get();
        ime.onCreateInputView();
        new ImeTestEditor().startInput(ime, "com.example.notes");

        ime.openSettings();

        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SogouIMESettings.class.getName(), started.getComponent().getClassName());
    }
}
