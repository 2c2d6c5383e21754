package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sohu.inputmethod.sogou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings one part of the program writes are read back by another through SettingManager. */
@RunWith(RobolectricTestRunner.class)
public class SettingManagerTest {

    private Context context;
    private SettingManager settings;

    /** The singleton keeps the first Context it was given; each test starts from its own. */
    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field instance = SettingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        context = RuntimeEnvironment.getApplication();
        settings = SettingManager.getInstance(context);
    }

    @Test
    public void multimediaLimitTheSettingsScreenStoresInKbIsReturnedInBytes() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String key = context.getString(R.string.pref_multimedia_auto_download_limit);
        // Nothing stored: the screen's default of 500 KB, Wi-Fi allowed, mobile data not.
        assertEquals(500L * 1024L, settings.getMultimediaAutoDownloadLimit());
        assertTrue(settings.isMultimediaAllowWifi());
        assertFalse(settings.isMultimediaAllowGprs());
        prefs.edit().putString(key, "300").commit();
        assertEquals(300L * 1024L, settings.getMultimediaAutoDownloadLimit());
        // A negative limit means no limit and is passed on as is.
        prefs.edit().putString(key, "-1").commit();
        assertEquals(-1L, settings.getMultimediaAutoDownloadLimit());
    }
}
