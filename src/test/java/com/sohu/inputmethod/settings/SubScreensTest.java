package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import com.sohu.inputmethod.multimedia.MultimediaSettingActivity;
import com.sohu.inputmethod.settings.ui.RadioGroupPreference;
import com.sohu.inputmethod.settings.ui.VolumeBarPreference;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIMEContactDictSettings;
import com.sohu.inputmethod.sogou.zui.SogouIMEHandWritingSettings;
import com.sohu.inputmethod.sogou.zui.SogouIMEKeyboardModeSettings;
import com.sohu.inputmethod.sogou.zui.SogouIMESettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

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
                {SogouIMEHandWritingSettings.class, "Stroke colour"}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            PreferenceActivity shown = Robolectric.buildActivity((Class<PreferenceActivity>) screen[0]).setup().get();
            java.util.List<String> titles = titles(shown);
            assertTrue(titles.toString(), titles.contains(screen[1]));
        }
    }

    /** The offline voice mode picked is the one checked when the screen opens again. */
    @Test
    public void voiceOfflineChoiceIsShownAgain() {
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        VoiceOfflineSettings screen = Robolectric.buildActivity(VoiceOfflineSettings.class).setup().get();
        clickRow(screen, "Always offline");
        VoiceOfflineSettings again = Robolectric.buildActivity(VoiceOfflineSettings.class).setup().get();
        assertTrue(((RadioGroupPreference) again.findPreference(again.getString(R.string.voice_offline_mode_3))).isChecked());
        assertFalse(((RadioGroupPreference) again.findPreference(again.getString(R.string.voice_offline_mode_0))).isChecked());
    }

    /** Names off on the contact screen: the import alarm that comes later imports nothing. */
    @Test
    public void contactSwitchOffStopsTheScheduledImport() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        ReflectionHelpers.setStaticField(unnamed.ConfigStore.class, "instance", null);
        SogouIMEContactDictSettings screen =
                Robolectric.buildActivity(SogouIMEContactDictSettings.class).setup().get();
        clickRow(screen, "Use contact names");
        assertFalse(((SwitchPreference) screen.findPreference(screen.getString(R.string.pref_key_contact_switch))).isChecked());
        new AutoUpgradeReceiver().onReceive(app, new Intent("sogou.action.import.contacts"));
        assertTrue(shadowOf(app.getContentResolver())
                .getContentObservers(android.provider.ContactsContract.Contacts.CONTENT_URI).isEmpty());
    }

    /** The stroke width set on the handwriting screen is the one "Restore defaults" puts back. */
    @Test
    public void strokeWidthGoesBackOnRestoreDefaults() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        String theme = SettingManager.getInstance(app).getThemeName();
        unnamed.ThemeResourceHelper.onThemeSelected(app, theme);
        unnamed.UserThemeManager.getInstance().switchTheme(theme, app);
        SogouIMEHandWritingSettings hw =
                Robolectric.buildActivity(SogouIMEHandWritingSettings.class).setup().get();
        ListView list = hw.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            SeekBar bar = row.findViewById(R.id.volume_bar_seekbar);
            if (bar != null) {
                bar.setProgress(9);
            }
        }
        SogouIMESettings settings =
                Robolectric.buildActivity(SogouIMESettings.class).setup().get();
        clickRow(settings, "Restore defaults");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        hw = Robolectric.buildActivity(SogouIMEHandWritingSettings.class).setup().get();
        assertEquals(5, VolumeBarPreference.getSeekValue(
                (VolumeBarPreference) hw.findPreference(hw.getString(R.string.pref_key_bieji_volume))));
    }

    private static java.util.List<String> titles(PreferenceActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        ListAdapter rows = screen.getListView().getAdapter();
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            titles.add(String.valueOf(((Preference) rows.getItem(i)).getTitle()));
        }
        return titles;
    }

    /** Downloads on mobile data, allowed from the incoming-media dialog's settings, show their size limit, now and on reopening. */
    @Test
    public void multimediaMobileDataChoiceShowsItsSizeLimit() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(),
                MultimediaSettingActivity.class).putExtra("multimedia_serial_no", "1");
        ActivityController<MultimediaSettingActivity> first =
                Robolectric.buildActivity(MultimediaSettingActivity.class, open).setup();
        assertFalse(titles(first.get()).contains("Size limit"));
        clickRow(first.get(), "Download automatically on mobile data");
        assertTrue(titles(first.get()).contains("Size limit"));
        first.pause().stop();
        assertTrue(titles(Robolectric.buildActivity(MultimediaSettingActivity.class, open)
                .setup().get()).contains("Size limit"));
    }
}
