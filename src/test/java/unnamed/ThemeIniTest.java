/*
 * Builds a theme folder in a temporary directory and checks what Theme reads from it. theme.ini
 * gives the target size and the layout name and value for each resolution, layout/config.ini gives
 * the style switch, and layout/images.ini gives the keyboard picture names. All the files are
 * written first, then one Theme is built on the folder path, and every assertion reads from that
 * instance.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A theme folder on disk read through the theme's ini files: its layout config, style switch and images. */
@RunWith(RobolectricTestRunner.class)
public class ThemeIniTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Creates the parent folders first, because layout/ does not exist yet under the new folder.
     */
    private void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }

    @Test
    public void themeFolderIsReadFromItsIniFiles() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File dir = tmp.newFolder("blue");
        // The first line is an ini comment that must be skipped, and the layout value is written
        // in hex, so 0x10 should read back as 16.
        write(new File(dir, "theme.ini"), "; made for 1080 wide\n[ThemeConfig]\nThemeTargetSize = 1080\n"
                + "[LayoutName]\n1080x1920=big.ini\n[LayoutValue]\n1080x1920=0x10\n");
        write(new File(dir, "layout/config.ini"), "[ThemeStyleInfo]\nThemeStyle=1\n");
        // The file starts with a byte-order mark, and the [Keyboard] section must still be found
        // behind it.
        write(new File(dir, "layout/images.ini"), "\uFEFF[Keyboard]\nBG_IMAGE=bg.png\n");

        // The folder path is passed with a trailing separator.
        Theme theme = new Theme(dir.getPath() + "/", false, context);

        assertEquals(1080, theme.getConfig().getThemeSize());
        assertEquals("big.ini", theme.getConfig().getLayoutName(1080, 1920, false));
        assertEquals(16, theme.getConfig().getLayoutValue(1080, 1920));
        // A resolution with no entry under [LayoutName], such as 720x1280, falls back to
        // "template.ini".
        assertEquals("template.ini", theme.getConfig().getLayoutName(720, 1280, false));
        assertTrue(theme.isStyleEnabled());
        IniConfig images = theme.getResource("images.ini", context);
        assertEquals("bg.png", DrawableLoader.readString(images, "Keyboard", "BG_IMAGE", null));
        // A key missing from the section gives back the default passed in, which is null here.
        assertNull(DrawableLoader.readString(images, "Keyboard", "FG_IMAGE", null));
    }
}
