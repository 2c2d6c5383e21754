/*
 * Checks the pictures DrawableLoader hands out once a theme folder has been loaded the way a theme
 * switch does it. Each test writes ini files and PNG pictures into a temporary folder, then calls
 * switchTo. switchTo points DrawableLoader's static path and configs at that theme, and the test
 * reads pixels back from the drawables it gets. Lookups depend on that shared state, so switchTo
 * must run before them. One test covers a pressed/normal icon pair and single icons; the other
 * covers a phone-skin background stretched with fixed borders.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** A theme's pictures as the keyboard gets them after the theme is switched to. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemePictureTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A size x size picture: a border of the given width in one colour, the middle in another. */
    private static void png(File file, int size, int border, int borderColor, int middleColor) throws IOException {
        // ARGB_8888 keeps each colour exact, so getPixel later returns the same int that was set.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                boolean edge = x < border || y < border || x >= size - border || y >= size - border;
                // A border of 0 paints the whole picture in borderColor and ignores middleColor.
                // With size 20 and border 4, pixels with x or y in 0..3 or 16..19 get the border
                // colour, and 4..15 on both axes get the middle colour.
                bitmap.setPixel(x, y, border == 0 || edge ? borderColor : middleColor);
            }
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the colours survive the round trip through the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Loads the theme in dir the way the theme switch does. */
    private static Theme switchTo(File dir, Context context) {
        Theme theme = new Theme(dir.getPath() + "/", false, context);
        // These three setters change static state that later DrawableLoader lookups read, so they
        // reflect whichever theme was switched to last.
        DrawableLoader.setResourcePath(theme.getImageResourcePath());
        DrawableLoader.setImagesConfig(theme.getResource("images.ini", context));
        // phoneSkin.ini is looked up under the image resource path, which is where the tests also
        // put their pictures (res/).
        DrawableLoader.setPhoneSkinConfig(theme.getResourceByPath(theme.getImageResourcePath() + "phoneSkin.ini", context));
        return theme;
    }

    /**
     * Throws ClassCastException if the drawable is not a plain bitmap drawable.
     */
    private static int color(Drawable drawable, int x, int y) {
        return ((BitmapDrawable) drawable).getBitmap().getPixel(x, y);
    }

    @Test
    public void buttonWithTwoPicturesShowsTheSecondWhenPressed() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File dir = tmp.newFolder("blue");
        write(new File(dir, "theme.ini"), "[ThemeConfig]\nThemeTargetSize=1080\n");
        // ICONS lists the normal picture, then the pressed one. Button_Hide names a file that is
        // never written.
        write(new File(dir, "layout/images.ini"), "[Button_More]\nICONS=more.png, more_down.png\nICON=more.png\n"
                + "[Button_Hide]\nICON=missing.png\n");
        // A border of 0 makes the whole 4x4 picture one colour, so any pixel identifies which file
        // was used.
        png(new File(dir, "res/more.png"), 4, 0, Color.WHITE, 0);
        png(new File(dir, "res/more_down.png"), 4, 0, Color.BLUE, 0);

        switchTo(dir, context);
        IniConfig images = DrawableLoader.getCurrentConfig();

        Drawable icons = DrawableLoader.loadStateIcon(images, "Button_More", "ICONS");
        assertTrue(icons instanceof StateListDrawable);
        // In the pressed state, the second listed file (blue) is shown.
        icons.setState(DrawableStates.STATE_PRESSED);
        assertEquals(Color.BLUE, color(icons.getCurrent(), 1, 1));
        icons.setState(DrawableStates.STATE_NORMAL);
        assertEquals(Color.WHITE, color(icons.getCurrent(), 1, 1));
        // One file gives a plain picture; a file the theme lacks gives none.
        assertEquals(Color.WHITE, color(DrawableLoader.loadIcon(images, "Button_More", "ICON"), 0, 0));
        assertNull(DrawableLoader.loadIcon(images, "Button_Hide", "ICON"));
    }

    @Test
    public void phoneSkinBackgroundStretchesKeepingItsBorders() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File dir = tmp.newFolder("skin");
        write(new File(dir, "theme.ini"), "[ThemeConfig]\nThemeTargetSize=1080\n");
        // Measured on a 10 x 10 picture with 2 pixel borders; the file itself is twice that size.
        write(new File(dir, "res/phoneSkin.ini"), "[Keyboard]\nBG_IMAGE=bg.png,2,2,2,2,10,10\n");
        // A 20x20 file with 4-pixel borders, which is double the 10x10 picture with 2-pixel
        // borders measured in phoneSkin.ini.
        png(new File(dir, "res/bg.png"), 20, 4, Color.RED, Color.GREEN);

        switchTo(dir, context);

        StateDrawableItem item = DrawableLoader.getStateDrawableItem("Keyboard", false);
        assertNotNull(item);
        // Asks for the background at 100x40 pixels.
        Drawable bg = DrawableLoader.createDrawable(item.tag, item.states, -1f, 100, 40);
        assertEquals(100, ((BitmapDrawable) bg).getBitmap().getWidth());
        // Red at x=1, y=0 and the corner (98,38), with green already at (2,2) and (97,37). So the
        // output border is 2 pixels on each side, the width measured in the ini, not the 4 of the
        // file, while only the middle stretches.
        assertEquals(Color.RED, color(bg, 1, 20));
        assertEquals(Color.RED, color(bg, 50, 0));
        assertEquals(Color.RED, color(bg, 98, 38));
        assertEquals(Color.GREEN, color(bg, 2, 2));
        assertEquals(Color.GREEN, color(bg, 50, 20));
        assertEquals(Color.GREEN, color(bg, 97, 37));
        // phoneSkin.ini has no Candidates section, so no item is found.
        assertNull(DrawableLoader.getStateDrawableItem("Candidates", false));
    }
}
