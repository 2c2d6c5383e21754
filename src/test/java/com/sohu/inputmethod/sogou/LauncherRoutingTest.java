/*
 * Robolectric tests of how the launcher and the settings launcher route based on the keyboard's
 * state. launch() takes the package's launch intent, asserts that it targets the launcher
 * activity, builds it and idles the main looper. enableAndChooseKeyboard() lists the keyboard as
 * installed and enabled in the shadow input method manager and writes it as the default in secure
 * settings. If the keyboard is not enabled, the launcher opens the setup guide. If it is enabled
 * and default and the keyboard service has run, it opens home; if the service has not run yet, a
 * dialog is shown. The settings launcher follows the same checks but ends at the settings screen.
 */
package com.sohu.inputmethod.sogou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.sohu.inputmethod.settings.guide.SettingGuideActivity;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.SogouIMEHomeActivity;
import com.sohu.inputmethod.sogou.zui.SogouIMELauncher;
import com.sohu.inputmethod.sogou.zui.SogouIMESettings;
import com.sohu.inputmethod.sogou.zui.SogouIMESettingsLauncher;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The launcher intent leads to the setup guide, the home screen or the "not ready" dialog; the
 * settings launcher routes the same way to the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherRoutingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SogouIMELauncher launch() {
        // Comes from the manifest's launcher entry, as it would for a tap on the app icon.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SogouIMELauncher.class.getName(), intent.getComponent().getClassName());
        SogouIMELauncher launcher = Robolectric.buildActivity(SogouIMELauncher.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    private void enableAndChooseKeyboard() {
        // The settings activity argument is null, and getId() gives the id that the
        // default-input-method setting expects.
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), SogouIME.class.getName(), "Keyboard", null);
        InputMethodManager imm = app.getSystemService(InputMethodManager.class);
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(ime));
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
    }

    @Test
    public void keyboardNotEnabledOpensTheSetupGuide() {
        // a guide still open from before is closed: the new one takes its place
        SettingGuideActivity open = Robolectric.buildActivity(SettingGuideActivity.class).setup().get();
        SogouIMELauncher launcher = launch();
        // Launching finishes the guide that was already open.
        assertTrue(open.isFinishing());

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SettingGuideActivity.class.getName(), next.getComponent().getClassName());
        // The guide is told which activity sent it.
        assertEquals("SogouIMELauncher", next.getStringExtra("activity_name_key"));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void enabledDefaultAndSetUpOpensHome() {
        enableAndChooseKeyboard();
        // the keyboard, started once by the system, stores its build id: setup is done
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.sohu.inputmethod.settings.SettingManager.class, "instance", null);
        Robolectric.buildService(SogouIME.class).create().destroy();

        SogouIMELauncher launcher = launch();

        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SogouIMEHomeActivity.class.getName(), next.getComponent().getClassName());
        // getFlags must equal exactly these two flags, nothing more.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void setupStillNeededShowsTheDialogWhoseButtonCloses() {
        // Enabled and default, but the keyboard service has never run, so setup is not done.
        enableAndChooseKeyboard();

        SogouIMELauncher launcher = launch();

        // No activity is started; the dialog takes its place.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.sogou_imelauncher_05c5), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(R.string.sogou_imelauncher_025d), shadowOf(dialog).getMessage().toString());

        // Idling lets the posted dismissal and finish run before the check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void settingsLauncherSendsToTheGuideUntilTheKeyboardIsOnThenToSettings() {
        SogouIMESettingsLauncher first = Robolectric.buildActivity(SogouIMESettingsLauncher.class).setup().get();
        // With no keyboard enabled, the settings launcher sends its own class name to the guide.
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(SettingGuideActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("SogouIMESettingsLauncher", next.getStringExtra("activity_name_key"));

        enableAndChooseKeyboard();
        // on, but the keyboard has not set itself up yet: the dialog's button closes
        SogouIMESettingsLauncher waiting = Robolectric.buildActivity(SogouIMESettingsLauncher.class).setup().get();
        // Idled so the dialog is created before the next lines look it up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(waiting).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(waiting.isFinishing());

        // Writing this resource-named preference pair marks setup as done for the settings
        // launcher, which then opens settings instead of the dialog.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.setting_manager_0870), app.getString(R.string.setting_manager_06e7)).commit();
        SogouIMESettingsLauncher second = Robolectric.buildActivity(SogouIMESettingsLauncher.class).setup().get();
        next = shadowOf(second).getNextStartedActivity();
        assertEquals(SogouIMESettings.class.getName(), next.getComponent().getClassName());
        assertTrue(second.isFinishing());
    }
}
