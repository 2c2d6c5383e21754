/*
 * Tests that choices made on the smaller settings screens are stored and shown again, in the
 * preferences, in SettingManager's readers, or as tips on other screens. Each check builds a fresh
 * activity to read back what an earlier instance wrote, instead of asking the instance that took
 * the tap. The shared helpers tap a row by title, move every seek bar on a screen, read the
 * handwriting delay tip, and list row titles. Most tests first null SettingManager's static
 * instance, so it is built on this test's Application. Tests whose screens hold volume bars put
 * the current theme in place before building them.
 */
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
import android.preference.TwoStatePreference;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import com.sohu.inputmethod.multimedia.MultimediaSettingActivity;
import com.sohu.inputmethod.settings.ui.GestureReleasePreference;
import com.sohu.inputmethod.settings.ui.RadioGroupPreference;
import com.sohu.inputmethod.settings.ui.TipNextPreference;
import com.sohu.inputmethod.settings.ui.VolumeBarPreference;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIMEContactDictSettings;
import com.sohu.inputmethod.sogou.zui.SogouIMEHandWritingSettings;
import com.sohu.inputmethod.sogou.zui.SogouIMEInputSettings;
import com.sohu.inputmethod.sogou.zui.SogouIMEKeyboardModeSettings;
import com.sohu.inputmethod.sogou.zui.SogouIMEKeyboardSettings;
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

    /**
     * The same row click as in the other settings test: it drains the main looper around a click
     * made through the ListView, and throws AssertionError when no row has the title.
     */
    private static void clickRow(PreferenceActivity activity, String title) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // String.valueOf makes a missing title compare as "null". Items that are not
            // preferences are passed over.
            if (item instanceof Preference && title.equals(String.valueOf(((Preference) item).getTitle()))) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Naming the missing title makes a renamed row easy to find from the failure.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void keyboardModePairKeepsTheOtherChoice() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        SogouIMEKeyboardModeSettings screen = Robolectric.buildActivity(SogouIMEKeyboardModeSettings.class).setup().get();
        // Tapping this row stores "2" under the keyboard-mode key, as read back next.
        clickRow(screen, "Nine keys");
        assertEquals("2", prefs.getString(screen.getString(R.string.setting_manager_0924), null));
        SogouIMEKeyboardModeSettings again = Robolectric.buildActivity(SogouIMEKeyboardModeSettings.class).setup().get();
        // A second instance reads the stored value. The row that must be checked is found by its
        // key, not by the title that was tapped.
        assertTrue(((RadioGroupPreference) again.findPreference(again.getString(R.string.sogou_imekeyboard_mode_settings_0925))).isChecked());
    }

    /** Cloud modes add up to one stored number, which the input screen shows as its cloud tip. */
    @Test
    public void cloudChoicesCountTheModes() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        CloudInputSettings screen = Robolectric.buildActivity(CloudInputSettings.class).setup().get();
        // A single mode chosen gives a stored count of "1".
        clickRow(screen, "Cloud on mobile data");
        assertEquals("1", prefs.getString(screen.getString(R.string.cloud_input_settings_0978), null));
        SogouIMEInputSettings input = Robolectric.buildActivity(SogouIMEInputSettings.class).setup().get();
        // The input screen, built afterwards, must show the tip string for that count.
        assertEquals(input.getString(R.string.cloudImeModeWwi), TipNextPreference.getText(
                (TipNextPreference) input.findPreference(input.getString(R.string.pref_key_cloud))));
    }

    /**
     * A row tapped on each screen is shown checked when it opens again. The candidate size bar is
     * kept and read by the keyboard's size popup; the keyboard screen's tip shows the preview picked.
     */
    @Test
    public void choicesAreKeptOnReopen() {
        // The volume bar asks for the current theme, which the input method loads when it starts
        // (SogouIME.onCreate: default theme put in place, then switched to); done here the same
        // way, without the native engine.
        android.app.Application app = RuntimeEnvironment.getApplication();
        // A fresh instance here reads the theme name stored for this test, not one kept from an
        // earlier test.
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        String theme = SettingManager.getInstance(app).getThemeName();
        unnamed.ThemeResourceHelper.onThemeSelected(app, theme);
        unnamed.UserThemeManager.getInstance().switchTheme(theme, app);
        // screen, row tapped, row whose check shows the choice, checked or not
        Object[][] picks = {{HWEffectSettings.class, "Long delay", R.string.hweffect_settings_08f0, true},
                {VoiceAreaSettings.class, "Cantonese", R.string.pref_key_voice_area_1, true},
                {ShowPreviewSettings.class, "Large preview", R.string.show_preview_settings_09bc, true},
                {SogouIMEInputSettings.class, "Pinyin correction", R.string.pref_key_pinyin_switch, false}};
        for (Object[] pick : picks) {
            @SuppressWarnings("unchecked")
            Class<PreferenceActivity> screen = (Class<PreferenceActivity>) pick[0];
            // The tap is made on a throwaway instance. Only the instance built next is checked.
            clickRow(Robolectric.buildActivity(screen).setup().get(), (String) pick[1]);
            PreferenceActivity again = Robolectric.buildActivity(screen).setup().get();
            Preference row = again.findPreference(again.getString((Integer) pick[2]));
            // Radio rows and two-state rows report their check in different ways, so the row's
            // type picks the reader. The expected false for the switch means the tap left it
            // unchecked.
            assertEquals(pick[1].toString(), pick[3], row instanceof RadioGroupPreference
                    ? ((RadioGroupPreference) row).isChecked() : ((TwoStatePreference) row).isChecked());
        }
        SogouIMEKeyboardSettings keyboard = Robolectric.buildActivity(SogouIMEKeyboardSettings.class).setup().get();
        // Moves the keyboard screen's seek bars to 6 on this instance. A new one is then built to
        // read the value back.
        seekTo(keyboard, 6);
        keyboard = Robolectric.buildActivity(SogouIMEKeyboardSettings.class).setup().get();
        assertEquals(6, VolumeBarPreference.getSeekValue(
                (VolumeBarPreference) keyboard.findPreference(keyboard.getString(R.string.setting_manager_0a23))));
        // The same 6 must also come back through SettingManager, which is where the doc comment
        // says the size popup reads it.
        assertEquals(6, SettingManager.getInstance(app).getMigratedCount());
        // "Large" comes from the Large preview pick earlier in the loop. Reordering or removing
        // that entry breaks this check.
        assertEquals("Large", TipNextPreference.getText(
                (TipNextPreference) keyboard.findPreference(keyboard.getString(R.string.setting_manager_09bd))));
    }

    /**
     * Builds each row's view fresh from the adapter and sets the progress on any seek bar found
     * under either id. Rows with neither are left alone. Nothing here stores the value, so the
     * test relies on the preference reacting to the change.
     */
    private static void seekTo(PreferenceActivity screen, int progress) {
        ListView list = screen.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            for (int id : new int[] {R.id.volume_bar_seekbar, R.id.volumebarSeekBarView}) {
                if (row.findViewById(id) != null) {
                    ((SeekBar) row.findViewById(id)).setProgress(progress);
                }
            }
        }
    }

    /**
     * A new handwriting screen is built on each call, so the tip reflects what is stored at that
     * moment.
     */
    private static String delayTip() {
        SogouIMEHandWritingSettings hw = Robolectric.buildActivity(SogouIMEHandWritingSettings.class).setup().get();
        return TipNextPreference.getText(
                (TipNextPreference) hw.findPreference(hw.getString(R.string.pref_key_tip_recognize_delay)));
    }

    /** The input screen's switches, turned off, are off for the settings' readers (on before). */
    @Test
    public void inputSwitchesOffAreReadOff() {
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        SettingManager settings = SettingManager.getInstance(RuntimeEnvironment.getApplication());
        SogouIMEInputSettings screen = Robolectric.buildActivity(SogouIMEInputSettings.class).setup().get();
        // All four are checked as on before any tap, so the off values afterwards can only come
        // from the taps.
        assertTrue(settings.isFuzzyOn() && settings.isCloudInputOn() && settings.isCorrectionOn() && settings.isPinyinOn());
        // Each row is tapped once, which changes each switch from on to off.
        for (String row : new String[] {"Cloud input", "Fuzzy sounds", "Key correction", "Pinyin correction"}) {
            clickRow(screen, row);
        }
        assertFalse(settings.isCloudInputOn());
        assertFalse(settings.isFuzzyOn());
        assertFalse(settings.isCorrectionOn());
        assertFalse(settings.isPinyinOn());
    }

    /** Smart capitals, switched while the input method isn't running, is kept. */
    @Test
    public void smartCapitalsIsKeptWithoutTheInputMethod() {
        // Both statics are nulled, so no input method instance is held and the settings are read
        // again from storage.
        ReflectionHelpers.setStaticField(com.sohu.inputmethod.sogou.zui.SogouIME.class, "instance", null);
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        clickRow(Robolectric.buildActivity(SogouIMEInputSettings.class).setup().get(), "Smart capitals");
        // The value is read through a freshly obtained instance after the tap, not through
        // anything the screen holds.
        assertTrue(SettingManager.getInstance(RuntimeEnvironment.getApplication()).isSogouProcessOn());
    }

    /** Restore defaults puts the voice language back to the first, and its screen shows that. */
    @Test
    public void voiceLanguageGoesBackOnRestoreDefaults() {
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        // Picks a language other than the first, so that restore defaults has something to change
        // back.
        clickRow(Robolectric.buildActivity(VoiceAreaSettings.class).setup().get(), "English");
        SogouIMESettings settings = Robolectric.buildActivity(SogouIMESettings.class).setup().get();
        clickRow(settings, "Restore defaults");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the restore posted by the dialog button finish before the voice screen is rebuilt.
        shadowOf(Looper.getMainLooper()).idle();
        VoiceAreaSettings again = Robolectric.buildActivity(VoiceAreaSettings.class).setup().get();
        // Checks both that the first row is checked and that another row is not, so a screen that
        // showed two rows checked would fail.
        assertTrue(((RadioGroupPreference) again.findPreference(again.getString(R.string.pref_key_voice_area_0))).isChecked());
        assertFalse(((RadioGroupPreference) again.findPreference(again.getString(R.string.pref_key_voice_area_2))).isChecked());
    }

    /** The offline voice mode picked is the one checked when the screen opens again. */
    @Test
    public void voiceOfflineChoiceIsShownAgain() {
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        VoiceOfflineSettings screen = Robolectric.buildActivity(VoiceOfflineSettings.class).setup().get();
        clickRow(screen, "Always offline");
        VoiceOfflineSettings again = Robolectric.buildActivity(VoiceOfflineSettings.class).setup().get();
        // Checks both the picked row and the first row, so a screen that kept the first one
        // checked as well would fail.
        assertTrue(((RadioGroupPreference) again.findPreference(again.getString(R.string.voice_offline_mode_3))).isChecked());
        assertFalse(((RadioGroupPreference) again.findPreference(again.getString(R.string.voice_offline_mode_0))).isChecked());
    }

    /** Names off on the contact screen: the import alarm that comes later imports nothing. */
    @Test
    public void contactSwitchOffStopsTheScheduledImport() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        // The config store is also reset, so the switch tapped below is written to a new instance.
        ReflectionHelpers.setStaticField(unnamed.ConfigStore.class, "instance", null);
        SogouIMEContactDictSettings screen =
                Robolectric.buildActivity(SogouIMEContactDictSettings.class).setup().get();
        clickRow(screen, "Use contact names");
        // The same screen shows the switch off at once, before any reopening.
        assertFalse(((SwitchPreference) screen.findPreference(screen.getString(R.string.pref_key_contact_switch))).isChecked());
        // Calls the receiver directly with the import action, as the later alarm would deliver it.
        new AutoUpgradeReceiver().onReceive(app, new Intent("sogou.action.import.contacts"));
        // Importing nothing is checked as no content observer on the contacts URI after the
        // receiver has run.
        assertTrue(shadowOf(app.getContentResolver())
                .getContentObservers(android.provider.ContactsContract.Contacts.CONTENT_URI).isEmpty());
    }

    /** The stroke width, wait and delay set for handwriting are the ones "Restore defaults" puts back. */
    @Test
    public void strokeWidthGoesBackOnRestoreDefaults() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        String theme = SettingManager.getInstance(app).getThemeName();
        unnamed.ThemeResourceHelper.onThemeSelected(app, theme);
        unnamed.UserThemeManager.getInstance().switchTheme(theme, app);
        // Moves the handwriting bars to 9 so that the 5 checked later can only come from the
        // restore.
        seekTo(Robolectric.buildActivity(SogouIMEHandWritingSettings.class).setup().get(), 9);
        clickRow(Robolectric.buildActivity(HWEffectSettings.class).setup().get(), "Short delay");
        // The short-delay pick is confirmed through the tip before restoring, so the later 1000
        // tip shows a real change back.
        assertEquals(app.getString(R.string.delay_100), delayTip());
        SogouIMESettings settings =
                Robolectric.buildActivity(SogouIMESettings.class).setup().get();
        clickRow(settings, "Restore defaults");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the restore that was posted by the dialog button before the tips and bars are read
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.delay_1000), delayTip());
        SogouIMEHandWritingSettings hw = Robolectric.buildActivity(SogouIMEHandWritingSettings.class).setup().get();
        // A new handwriting screen reads both the width bar and the color bar back at 5.
        assertEquals(5, VolumeBarPreference.getSeekValue(
                (VolumeBarPreference) hw.findPreference(hw.getString(R.string.pref_key_bieji_volume))));
        assertEquals(5, GestureReleasePreference.getProgress(
                (GestureReleasePreference) hw.findPreference(hw.getString(R.string.pref_key_bieji_color))));
    }

    /**
     * Drains the main looper, then collects each row's title in list order. The cast assumes every
     * item is a Preference, and a missing title becomes "null".
     */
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
        // The serial-number extra is set on one intent that both instances below use.
        Intent open = new Intent(RuntimeEnvironment.getApplication(),
                MultimediaSettingActivity.class).putExtra("multimedia_serial_no", "1");
        ActivityController<MultimediaSettingActivity> first =
                Robolectric.buildActivity(MultimediaSettingActivity.class, open).setup();
        // Before the tap, the size-limit row is not listed.
        assertFalse(titles(first.get()).contains("Size limit"));
        clickRow(first.get(), "Download automatically on mobile data");
        // The row appears on the same screen right after the tap, without a rebuild.
        assertTrue(titles(first.get()).contains("Size limit"));
        // Pausing and stopping the first instance stands for leaving it before the screen is
        // opened again.
        first.pause().stop();
        // A new instance built from the same intent must still list the row, so the choice was
        // stored and not only shown.
        assertTrue(titles(Robolectric.buildActivity(MultimediaSettingActivity.class, open)
                .setup().get()).contains("Size limit"));
    }
}
