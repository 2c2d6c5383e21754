package com.sohu.inputmethod.account;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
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

/** The theme screen lists an installed theme by name. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterThemeScreenTest {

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
        for (int i = 0; i < 100 && !listed(screen, "night"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(listed(screen, "night"));
    }

    /** Whether a row of a list page shows the name. */
    private static boolean listed(MyCenterThemeActivity screen, String name) {
        ViewGroup pager = screen.findViewById(R.id.view_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ListView) {
                ListView list = (ListView) pager.getChildAt(i);
                for (int row = 0; list.getAdapter() != null && row < list.getAdapter().getCount(); row++) {
                    if (shows(list.getAdapter().getView(row, null, list), name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
