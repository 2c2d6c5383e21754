/*
 * Robolectric tests for the theme-change broadcast that the SogouIME service listens for.
 * createService builds and creates the service, makes its input view, and keeps the view's second
 * child as the keyboard. sendTheme broadcasts ACTION_CHANGE_THEME with a theme_name extra and
 * drains the main looper, so the receiver has run before any assertion. The tests check four
 * things: "dark" paints the keyboard black and saves "black" as the theme name; another name
 * restores the earlier drawable and name; after destroy a broadcast changes nothing; and the dark
 * choice survives a new start.
 */
package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.inputmethod.settings.SettingManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ThemeResourceHelper;
import unnamed.UserThemeManager;

/** The theme receiver the input method registers reaches it while it runs and not after. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMEReceiverTest {
    private ServiceController<SogouIME> controller;
    private View keyboard;

    @Before
    public void createService() {
        ImeTestEditor.prepare();
        controller = Robolectric.buildService(SogouIME.class).create();
        keyboard = ((ViewGroup) controller.get().onCreateInputView()).getChildAt(1);
    }

    private void sendTheme(String name) {
        Intent intent = new Intent(SogouIME.ACTION_CHANGE_THEME).putExtra("theme_name", name);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // sendBroadcast only queues delivery on the main looper, and idling the looper runs the
        // receiver.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void darkThemeBroadcastDarkensKeyboardAndAnotherUndoesItUntilServiceIsDestroyed() {
        SettingManager settings = SettingManager.getInstance(RuntimeEnvironment.getApplication());
        String theme = settings.getThemeName();
        // Kept so assertSame can prove the restore hands back this very drawable, not just an
        // equal one.
        Drawable own = keyboard.getBackground();
        sendTheme("dark");
        assertEquals(Color.BLACK, ((ColorDrawable) keyboard.getBackground()).getColor());
        assertEquals("black", settings.getThemeName());
        // any other name brings back the theme and the keyboard it had before
        sendTheme("light");
        assertSame(own, keyboard.getBackground());
        assertEquals(theme, settings.getThemeName());

        controller.destroy();
        assertNull(SogouIME.instance);
        // White is set first so any later change would show. It stays white, so the broadcast no
        // longer reaches the destroyed service.
        keyboard.setBackgroundColor(Color.WHITE);
        sendTheme("dark");
        assertEquals(Color.WHITE, ((ColorDrawable) keyboard.getBackground()).getColor());
    }

    @Test
    public void darkThemeKeptOverARestartShowsOverTheBuiltInThemeUntilAnotherNameUndoesIt() throws Exception {
        sendTheme("dark");
        controller.destroy();
        // a new process: the keyboard opens dark, over the theme it had before
        ImeTestEditor editor = ImeTestEditor.open("com.example.notes");
        assertEquals(Color.BLACK, ((ColorDrawable) editor.keyboard().getBackground()).getColor());
        sendTheme("light");
        // Any other name points the user theme path back at the current theme directory and takes
        // the plain colour off the keyboard.
        assertEquals(ThemeResourceHelper.getCurrentThemeDir(), UserThemeManager.getInstance().getThemePath());
        assertFalse(editor.keyboard().getBackground() instanceof ColorDrawable);
        editor.ime.onDestroy();
    }

    @Test
    public void firstStartRecordsTheBuild() throws Exception {
        assertFalse(SettingManager.getInstance(RuntimeEnvironment.getApplication()).isBuildChanged());
    }
}
