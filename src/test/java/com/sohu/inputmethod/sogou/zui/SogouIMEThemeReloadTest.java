/*
 * Robolectric tests that install a test theme and open an editor on it. The first test checks that
 * a theme reload reaches the candidate bar's button. buttonColor draws the bar into a bitmap and
 * samples a pixel near its right edge, where the test expects the "more" button. That test writes
 * a red r.png, switches images.ini from b.png to it, calls reloadTheme and drains the looper. The
 * second test checks that rebuilding the input view leaves the theme manager's observer count
 * unchanged.
 */
package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ThemeManager;

/** The theme screens' reload reaches the keyboard: its buttons show the theme's new pictures. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMEThemeReloadTest {
    private SogouIME ime;

    @Before
    public void startOnEditor() throws Exception {
        ImeTestTheme.install(RuntimeEnvironment.getApplication());
        ime = ImeTestEditor.open("com.example.notes").ime;
    }


    private int buttonColor() {
        NewCandidateViewContainer bar = ime.getCandidateContainer();
        Bitmap shot = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(shot));
        // The sample sits 4 px in from the right edge at half height; for a bar 900 px wide and 60
        // high, that is pixel (896, 30).
        return shot.getPixel(bar.getWidth() - 4, bar.getHeight() / 2);
    }

    @Test
    public void themeReloadedByTheThemeScreensShowsItsNewButtonPictures() throws Exception {
        // Gray comes from the installed test theme before anything is changed.
        assertEquals(Color.GRAY, buttonColor());

        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "theme_custom");
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // The new picture is written before images.ini names it, so the reload finds both.
        try (FileOutputStream out = new FileOutputStream(new File(dir, "res/r.png"))) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File images = new File(dir, "layout/images.ini");
        // Reads images.ini as UTF-8, replaces each "b.png" with "r.png", and writes it back as
        // UTF-8.
        Files.write(images.toPath(), new String(Files.readAllBytes(images.toPath()), StandardCharsets.UTF_8)
                .replace("b.png", "r.png").getBytes(StandardCharsets.UTF_8));

        // the installed theme now draws its "more" button red
        ThemeManager.getInstance(ime).reloadTheme();
        ShadowLooper.idleMainLooper();

        assertEquals(Color.RED, buttonColor());
    }

    @Test
    public void aRebuiltInputViewLeavesOnlyItsOwnViewsOnTheTheme() {
        // Counted before the rebuild; an equal count afterwards means each new view's observer
        // replaced an old one rather than adding to it.
        int observers = ThemeManager.getInstance(ime).countObservers();
        // the system rebuilds the input view, as on a rotation
        ime.setInputView(ime.onCreateInputView());
        assertEquals(observers, ThemeManager.getInstance(ime).countObservers());
    }
}
