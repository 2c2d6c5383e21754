package com.evrovan.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;

import java.io.File;
import java.io.FileWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The theme center as the user opens it: the server's theme list shows under the built-in theme,
 * and a tap on a listed theme opens its preview with that theme.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeCenterTest {

    @Before
    public void serverList() throws Exception {
        SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        Environment.init(SogouAppApplication.mAppContxet);
        new File(Environment.THEME_NET_RES_PATH).mkdirs();
        try (FileWriter w = new FileWriter(Environment.THEME_NET_RES_PATH + Environment.THEME_MAIN_XML_NAME)) {
            w.write("<root><recommend><theme show_name=\"Sea\" author=\"a\" ssf_download_url=\"http://t/sea.ssf\""
                    + " preview_square_pic_url=\"http://t/sea.png\"/></recommend>"
                    + "<theme show_name=\"Forest\" ssf_download_url=\"http://t/forest.ssf\"/></root>");
        }
    }

    @Test
    public void listedThemeOpensItsPreview() throws Exception {
        SogouThemeActivity center = Robolectric.buildActivity(SogouThemeActivity.class).setup().get();
        for (int i = 0; i < 100 && SogouThemeActivity.getSecondaryThemes(center).isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        // built-in + Sea recommended, Forest below the section row
        assertEquals(2, SogouThemeActivity.getPrimaryThemes(center).size());
        assertEquals("Forest", SogouThemeActivity.getSecondaryThemes(center).get(0).name);
        assertEquals(5, SogouThemeActivity.getThemeAdapter(center).getCount());

        ViewGroup list = SogouThemeActivity.getListView(center);
        View row = SogouThemeActivity.getThemeAdapter(center).getView(2, null, list);
        View sea = row.findViewById(1);
        sea.performClick();
        Intent preview = Shadows.shadowOf(center).getNextStartedActivity();
        assertEquals(ThemePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("startFromMainPage", false));
        ThemeItemInfo info = preview.getParcelableExtra("themeInfo");
        assertEquals("Sea", info.name);
    }
}
