package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Files and links handed to the app land on the screen that installs them. */
@RunWith(RobolectricTestRunner.class)
public class SogouDeliverActivityTest {

    private static SogouDeliverActivity open(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return Robolectric.buildActivity(SogouDeliverActivity.class, view).setup().get();
    }

    @Test
    public void aDictionaryFileOpensTheDictionaryScreen() {
        SogouDeliverActivity deliver = open("file:///sdcard/download/words.scel");
        Intent next = shadowOf(deliver).getNextStartedActivity();
        assertEquals("com.sohu.inputmethod.sogou.zui.home.MyDictActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("install_celldict", false));
        assertEquals(Uri.parse("file:///sdcard/download/words.scel"), next.getData());
        assertTrue(deliver.isFinishing());
    }

    @Test
    public void aSkinFileOpensTheSkinTab() {
        SogouDeliverActivity deliver = open("file:///sdcard/download/blue.ssf");
        Intent next = shadowOf(deliver).getNextStartedActivity();
        assertEquals("com.sohu.inputmethod.account.MyCenterThemeActivity", next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("currentTab", -1));
        assertTrue(next.getBooleanExtra("install_theme", false));
    }

    @Test
    public void anUnknownFileOpensNothing() {
        SogouDeliverActivity deliver = open("file:///sdcard/download/notes.txt");
        assertNull(shadowOf(deliver).getNextStartedActivity());
        assertTrue(deliver.isFinishing());
    }

    /** A theme link from the web, before the keyboard is enabled, goes through the setup guide. */
    @Test
    public void aThemeLinkBeforeSetupGoesThroughTheGuide() {
        SogouDeliverActivity deliver = open("com.evrovan.sogouinput://skin?from=web&id=blue7");
        Intent next = shadowOf(deliver).getNextStartedActivity();
        assertEquals("com.sohu.inputmethod.settings.guide.SettingGuideActivity", next.getComponent().getClassName());
        assertEquals("ThemePreviewActivity", next.getStringExtra("activity_name_key"));
        assertEquals("blue7", next.getStringExtra("themeID"));
    }
}
