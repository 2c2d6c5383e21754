/*
 * Robolectric tests that drive the settings screens by clicking rows of their preference lists, as
 * a tap would, and then check the screens started, the dialogs and toasts shown, and the values
 * stored. clickRow finds a row by its title and clicks it through the list. It drains the main
 * looper before and after the click, so work posted during setup or by the click has run before
 * the test goes on. One test walks breadth-first from the main settings through every row that
 * carries an intent. Several tests null SettingManager's static instance through reflection, so
 * the singleton is built again on this test's Application before any screen reads it.
 */
package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIMESettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screens as the user drives them: rows clicked in the preference list. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /** Clicks the list row whose preference has the given title, as a tap on the screen does. */
    static void clickRow(PreferenceActivity activity, String title) {
        // Runs the tasks that activity setup posted, so the adapter read next holds the screen's
        // rows.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // String.valueOf turns a missing title into "null" rather than throwing. The
            // instanceof check passes over any adapter item that is not a Preference.
            if (item instanceof Preference && title.equals(String.valueOf(((Preference) item).getTitle()))) {
                // The click goes through the ListView with a row view built fresh from the
                // adapter, so the list's own item-click handling runs, as it would for a real tap.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                // Lets dialogs, toasts and preference writes posted by the click handler finish
                // before the caller asserts on them.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A title with no matching row fails the test by name instead of letting it pass without a
        // click.
        throw new AssertionError("no row " + title);
    }

    /**
     * Every row of the main settings that leads on, and every such row of the screens it opens,
     * starts a screen the manifest declares, and that screen opens.
     */
    @Test
    public void everyEntryOpensItsScreen() throws Exception {
        // The volume bars ask for the current theme, which the input method loads when it starts.
        org.robolectric.util.ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        // The service is only created for its start-up work and is destroyed at once.
        Robolectric.buildService(com.sohu.inputmethod.sogou.zui.SogouIME.class).create().destroy();
        // Holds simple class names. A TreeSet keeps them sorted, so the final comparison does not
        // depend on visit order. It also drops repeats, so a screen that links back to one already
        // seen is not built again and the walk ends.
        java.util.Set<String> reached = new java.util.TreeSet<>();
        // Preference screens still waiting to be scanned. poll takes from the head, so screens are
        // scanned in the order they were found.
        java.util.ArrayDeque<Activity> screens = new java.util.ArrayDeque<>();
        screens.add(Robolectric.buildActivity(SogouIMESettings.class).setup().get());
        while (!screens.isEmpty()) {
            // The cast holds because only PreferenceActivity instances are added: the root here,
            // and others only after the instanceof check below.
            PreferenceActivity screen = (PreferenceActivity) screens.poll();
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = screen.getListView();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Assumes every item in these lists is a Preference. Any other item would throw
                // ClassCastException.
                Preference row = (Preference) list.getAdapter().getItem(i);
                // Rows without an intent, such as switches or rows that open dialogs, start no
                // screen and are passed over.
                if (row.getIntent() == null) {
                    continue;
                }
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                // Reads the intent the click started. Robolectric removes it from the queue, so
                // the next row's check sees only its own start.
                Intent next = shadowOf(screen).getNextStartedActivity();
                // Asks the package manager, which uses the manifest, for an activity that answers
                // the intent. A null result fails with the row's title as the message.
                assertNotNull(row.getTitle().toString(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0));
                String target = next.getComponent().getClassName();
                // Keeps the part after the last dot, for example "AboutActivity" from a full class
                // name. add returns false for a name already seen, so each target is built once.
                if (reached.add(target.substring(target.lastIndexOf('.') + 1))) {
                    // The screen is built with the intent that started it, so it sees the same
                    // extras and data as when the row is tapped.
                    Activity opened = Robolectric.buildActivity(
                            Class.forName(target).asSubclass(Activity.class), next).setup().get();
                    // Only preference screens are queued, because only they have a row list to
                    // scan. Other screens are opened to prove they start, but are not walked.
                    if (opened instanceof PreferenceActivity) {
                        screens.add(opened);
                    }
                }
            }
        }
        // The expected set is sorted because of the TreeSet. A row that gains or loses a target
        // screen anywhere in the tree changes this string.
        assertEquals("[AboutActivity, CloudInputSettings, DoubleInputSettings, FeedBackActivity, FuzzyCodeSettings, "
                + "HWEffectSettings, ShowPreviewSettings, SogouIMEContactDictSettings, SogouIMEHandWritingSettings, "
                + "SogouIMEInputSettings, SogouIMEKeyboardModeSettings, SogouIMEKeyboardSettings, VoiceAreaSettings, "
                + "VoiceOfflineSettings]", reached.toString());
    }

    /** Only with a hardware keyboard do the settings list its keymaps, the built-in one picked at first. */
    @Test
    public void hardwareKeyboardListsTheBuiltInKeymap() {
        // Built under the default qualifiers, which in Robolectric include no hardware keyboard.
        // The keymap row's key must then find nothing.
        SogouIMESettings touchOnly = Robolectric.buildActivity(SogouIMESettings.class).setup().get();
        assertEquals(null, touchOnly.findPreference(touchOnly.getString(R.string.sogou_imesettings_0892)));
        // Adds the qwerty keyboard qualifier to the configuration for activities built after this
        // point. The first activity keeps its old setup.
        RuntimeEnvironment.setQualifiers("+qwerty");
        SogouIMESettings settings = Robolectric.buildActivity(SogouIMESettings.class).setup().get();
        Preference keymaps = settings.findPreference(settings.getString(R.string.sogou_imesettings_0892));
        // The summary is compared with a string resource. A null summary would become "null" and
        // fail.
        assertEquals(settings.getString(R.string.setting_manager_053c), String.valueOf(keymaps.getSummary()));
    }

    @Test
    public void restoreDefaultsRewritesStoredChoices() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        String previewKey = RuntimeEnvironment.getApplication().getString(R.string.setting_manager_09bd);
        // commit writes at once, so the value is stored before the screen that reads it is built.
        prefs.edit().putString(previewKey, "2").commit();
        SogouIMESettings settings = Robolectric.buildActivity(SogouIMESettings.class).setup().get();
        clickRow(settings, "Restore defaults");
        // The confirmation dialog that the row click opened is the latest one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, including the preference rewrite and the
        // toast.
        shadowOf(Looper.getMainLooper()).idle();
        // The seeded "2" must be replaced by "1". A restore that skipped this key would leave "2"
        // and fail.
        assertEquals("1", prefs.getString(previewKey, null));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fuzzyMasterSwitchStoresEveryPairWhenLeaving() {
        org.robolectric.android.controller.ActivityController<FuzzyCodeSettings> controller =
                Robolectric.buildActivity(FuzzyCodeSettings.class).setup();
        FuzzyCodeSettings fuzzy = controller.get();
        clickRow(fuzzy, "All fuzzy sounds");
        // Pausing is the leaving step the test name refers to. The preferences are read only after
        // it.
        controller.pause();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fuzzy);
        // The default of 0 makes a missing key fail the check instead of matching by accident.
        assertEquals(4095, prefs.getInt(fuzzy.getString(R.string.fuzzy_code_settings_08d4), 0));
        assertTrue(prefs.getBoolean(fuzzy.getString(R.string.fuzzy_code_settings_08d5), false));
    }

    @Test
    public void aboutShowsTheChannelOnTheFifthTap() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView footer = about.findViewById(R.id.about_activity_0049);
        // Four taps are one short of the count that shows the toast.
        for (int i = 0; i < 4; i++) {
            footer.performClick();
        }
        // Robolectric clears toasts between tests, so null means no toast was shown after four
        // taps.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        footer.performClick();
        // The toast text must equal the channel that SettingManager reports for this activity's
        // context.
        assertEquals(SettingManager.getInstance(about).getApkChannel(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDictionaryRowSendsTheUpdateAndShowsTheAnswer() throws Exception {
        // A local stub server records what the screen sends. It is stopped in the finally block
        // even if an assertion fails.
        stubserver.StubServer server = stubserver.StubServer.start();
        try {
            server.put("gateway.privatekey", unnamed.GatewayTestKey.install());
            // the settings store keeps the first Context it is given; this test's own is used
            org.robolectric.util.ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
            // Both settings are put on the fresh instance before the settings screen that reads
            // them is built.
            SettingManager.getInstance(RuntimeEnvironment.getApplication()).setAllowDataConnection(true);
            SettingManager.getInstance(RuntimeEnvironment.getApplication()).setNetworkPromptOn(false);
            SogouIMESettings settings = Robolectric.buildActivity(SogouIMESettings.class).setup().get();
            clickRow(settings, "Update dictionary now");
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // the progress dialog shows first; the answer is the titled dialog that replaces it
            AlertDialog answer = null;
            // The update answer comes back asynchronously. This polls up to 200 times, 50 ms apart
            // (about 10 seconds), and drains the main looper on each pass so the posted result is
            // handled.
            for (int i = 0; i < 200 && answer == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                AlertDialog latest = (AlertDialog) ShadowAlertDialog.getLatestDialog();
                // isShowing skips a dialog that has already been dismissed, even if it is still
                // the latest one recorded.
                if (latest.isShowing() && shadowOf(latest).getTitle().length() > 0) {
                    answer = latest;
                }
            }
            // Exactly one request to that path must be recorded. None, or a repeat, fails.
            assertEquals(1, server.received("/update/update.gif").size());
            assertEquals(settings.getString(R.string.upgrade_dict_handler_0241), String.valueOf(shadowOf(answer).getMessage()));
        } finally {
            // Frees the server whether the test passes or fails.
            server.stop();
        }
    }

    /** A settings screen that has been closed leaves no callback of its own with the network prompt. */
    @Test
    public void closedScreenLeavesNoCallbackWithTheNetworkPrompt() {
        // Reads the listener list through reflection and keeps that list object. Its size is taken
        // before the screen exists and again after the screen is gone.
        unnamed.VersionAwareToggle prompt = unnamed.VersionAwareToggle.getInstance(RuntimeEnvironment.getApplication());
        java.util.List<?> callbacks = org.robolectric.util.ReflectionHelpers.getField(prompt, "listeners");
        int before = callbacks.size();
        // Runs a full lifecycle from create to destroy. Any callback added during it must be
        // removed by destroy for the two counts to match.
        Robolectric.buildActivity(SogouIMESettings.class).setup().pause().stop().destroy();
        assertEquals(before, callbacks.size());
    }
}
