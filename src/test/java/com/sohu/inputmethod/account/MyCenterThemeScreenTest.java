package com.sohu.inputmethod.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The theme screen opens with its title, both tabs and a list page per tab. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterThemeScreenTest {

    @Test
    public void screenOpensOnLocalTab() {
        MyCenterThemeActivity screen = Robolectric.buildActivity(MyCenterThemeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(screen.getString(R.string.my_center_theme_skin_function),
                ((TextView) screen.findViewById(R.id.center_title_text)).getText().toString());
        assertTrue(screen.findViewById(R.id.data_tab).isSelected());
        ViewGroup pager = screen.findViewById(R.id.view_pager);
        boolean hasList = false;
        for (int i = 0; i < pager.getChildCount(); i++) {
            hasList |= pager.getChildAt(i) instanceof ListView;
        }
        assertTrue(hasList);
    }

    @Test
    public void installedThemeIsListed() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Environment.init(RuntimeEnvironment.getApplication());
        File dir = new File(Environment.WALLPAPER_THEME_SCAN_PATH_SD);
        dir.mkdirs();
        File theme = new File(dir, "night.ssf");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(theme))) {
            zip.putNextEntry(new ZipEntry("skin.ini"));
            zip.write("name=night".getBytes("UTF-8"));
            zip.closeEntry();
        }

        MyCenterThemeActivity screen = Robolectric.buildActivity(MyCenterThemeActivity.class).setup().get();
        // The list is scanned on a background thread; wait for the page to receive it.
        for (int i = 0; i < 100 && !listed(screen, theme); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(listed(screen, theme));
    }

    private static boolean listed(MyCenterThemeActivity screen, File theme) {
        java.util.List<String> paths = MyCenterThemeActivity.getLocalThemeList(screen);
        return paths != null && paths.contains(theme.getPath());
    }
}
