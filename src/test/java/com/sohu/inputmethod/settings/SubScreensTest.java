package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sohu.inputmethod.settings.ui.RadioGroupPreference;
import com.sohu.inputmethod.sogou.zui.SogouIMEKeyboardModeSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choices made on the smaller settings screens are stored and shown again. */
@RunWith(RobolectricTestRunner.class)
public class SubScreensTest {

    private static void clickRow(PreferenceActivity activity, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof Preference && title.equals(String.valueOf(((Preference) item).getTitle()))) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void keyboardModePairKeepsTheOtherChoice() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SogouIMEKeyboardModeSettings screen = Robolectric.buildActivity(SogouIMEKeyboardModeSettings.class).setup().get();
        clickRow(screen, "Nine keys");
        assertEquals("2", prefs.getString(screen.getString(2131495204), null));
        SogouIMEKeyboardModeSettings again = Robolectric.buildActivity(SogouIMEKeyboardModeSettings.class).setup().get();
        assertTrue(((RadioGroupPreference) again.findPreference(again.getString(2131495205))).isChecked());
    }

    @Test
    public void cloudChoicesCountTheModes() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        CloudInputSettings screen = Robolectric.buildActivity(CloudInputSettings.class).setup().get();
        clickRow(screen, "Cloud on mobile data");
        assertEquals("1", prefs.getString(screen.getString(2131495288), null));
    }

    @Test
    public void everyScreenOpensWithItsOwnRows() {
        // The volume bar asks for the current theme, which the input method loads when it starts
        // (SogouIME.onCreate: default theme put in place, then switched to); done here the same
        // way, without the native engine.
        android.app.Application app = RuntimeEnvironment.getApplication();
        String theme = SettingManager.getInstance(app).getThemeName();
        unnamed.ThemeResourceHelper.onThemeSelected(app, theme);
        unnamed.UserThemeManager.getInstance().switchTheme(theme, app);
        Object[][] screens = {{HWEffectSettings.class, "Long delay"}, {VoiceOfflineSettings.class, "Always offline"},
                {VoiceAreaSettings.class, "Cantonese"},
                {com.sohu.inputmethod.sogou.zui.SogouIMEInputSettings.class, "Double pinyin"},
                {com.sohu.inputmethod.sogou.zui.SogouIMEKeyboardSettings.class, "Keyboard size"},
                {com.sohu.inputmethod.sogou.zui.SogouIMEHandWritingSettings.class, "Stroke colour"}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            PreferenceActivity shown = Robolectric.buildActivity((Class<PreferenceActivity>) screen[0]).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ListAdapter rows = shown.getListView().getAdapter();
            java.util.List<String> titles = new java.util.ArrayList<>();
            for (int i = 0; i < rows.getCount(); i++) {
                titles.add(String.valueOf(((Preference) rows.getItem(i)).getTitle()));
            }
            assertTrue(titles.toString(), titles.contains(screen[1]));
        }
    }
}
