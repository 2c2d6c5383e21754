/*
 * Robolectric tests of the setup guide activity and the service that reopens it. enable() lists
 * the keyboard as installed and enabled in the shadow input method manager, and choose() writes it
 * as the default in secure settings. guideFromLauncher() builds the launcher, then builds the
 * guide from the intent the launcher started, as the system would. With neither step done the
 * guide shows the system-settings button, after enabling it shows the picker, and after both it
 * closes. Other tests cover the notification posted on pause, closing on the home key, the service
 * that waits for enabling, and a theme link opened before setup.
 */
package com.sohu.inputmethod.sogou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.evrovan.theme.ThemePreviewActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.SogouDeliverActivity;
import com.sohu.inputmethod.settings.guide.SettingGuideActivity;
import com.sohu.inputmethod.settings.guide.SettingGuideService;
import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.SogouIMELauncher;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The setup guide's steps to enable and choose the keyboard, and the service that reopens it. */
@RunWith(RobolectricTestRunner.class)
public class SettingGuideTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built per test instance; getId() gives the value that choose() stores as the default.
     */
    private final InputMethodInfo ime =
            new InputMethodInfo(app.getPackageName(), SogouIME.class.getName(), "Keyboard", null);

    @After
    public void tearDown() {
        // The static flag survives between tests in the process, so it is reset after each one.
        SettingGuideActivity.stopServiceOnResume = false;
    }

    private void enable() {
        InputMethodManager imm = app.getSystemService(InputMethodManager.class);
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(ime));
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ime));
    }

    private void choose() {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
    }

    /** Starts the launcher intent and the guide it leads to. */
    private SettingGuideActivity guideFromLauncher() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SogouIMELauncher launcher = Robolectric.buildActivity(SogouIMELauncher.class, launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        SettingGuideActivity guide = Robolectric.buildActivity(SettingGuideActivity.class, next).setup().get();
        // Runs the work the guide posts while starting, before the test looks at its views.
        shadowOf(Looper.getMainLooper()).idle();
        return guide;
    }

    @Test
    public void firstStepOpensTheSystemKeyboardList() {
        SettingGuideActivity guide = guideFromLauncher();

        Button button = guide.findViewById(R.id.input_method_settings_button);
        assertEquals(app.getString(R.string.start_guide_open_settings), button.getText().toString());
        button.performClick();

        // The button opens the system keyboard list and shows a hint toast.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
        assertEquals(app.getString(R.string.enable_input_hint), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enabledButNotChosenShowsThePickerStep() {
        enable();
        // Built directly with the sender key the launcher would pass.
        Intent toGuide = new Intent(app, SettingGuideActivity.class).putExtra("activity_name_key", "SogouIMELauncher");
        SettingGuideActivity guide = Robolectric.buildActivity(SettingGuideActivity.class, toGuide).setup().get();

        Button button = guide.findViewById(R.id.input_picker_button);
        assertEquals(app.getString(R.string.start_guide_choose_keyboard), button.getText().toString());
        button.performClick();

        // Only the toast is checked; the picker itself belongs to the system.
        assertEquals(app.getString(R.string.switch_default_prompt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideClosesOnceTheKeyboardIsEnabledAndChosen() {
        SettingGuideActivity guide = guideFromLauncher();
        enable();
        choose();

        // coming back from the system settings
        shadowOf(app.getMainLooper()).idle();
        // A fresh guide with the same intent, because onCreate is where it checks both steps and
        // finishes.
        guide = Robolectric.buildActivity(SettingGuideActivity.class, guide.getIntent()).setup().get();

        assertTrue(guide.isFinishing());
    }

    @Test
    public void leavingTheGuideUnfinishedPostsANotificationThatReopensIt() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SogouIMELauncher launcher = Robolectric.buildActivity(SogouIMELauncher.class, launch).setup().get();
        // Paused while setup is still unfinished, which posts the reminder notification.
        Robolectric.buildActivity(SettingGuideActivity.class, shadowOf(launcher).getNextStartedActivity())
                .setup().pause();

        // The notification id is the hashCode of the guide's class name string.
        android.app.Notification shown = shadowOf(app.getSystemService(android.app.NotificationManager.class))
                .getNotification("SettingGuideActivity".hashCode());
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent.
        Intent reopen = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SettingGuideActivity.class.getName(), reopen.getComponent().getClassName());
        // Read before the reopen, so the check below shows the reopen added exactly one click.
        int clicks = StatisticsData.getInstance(app).notificationClickCount;
        SettingGuideActivity guide = Robolectric.buildActivity(SettingGuideActivity.class, reopen).setup().get();
        assertNotNull(guide.findViewById(R.id.input_method_settings_button));
        assertEquals(clicks + 1, StatisticsData.getInstance(app).notificationClickCount);
    }

    @Test
    public void theHomeKeyClosesTheGuideButOtherSystemDialogsDoNot() {
        SettingGuideActivity guide = guideFromLauncher();
        Intent close = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The "recentapps" reason is ignored, and only "homekey" finishes the guide.
        app.sendBroadcast(new Intent(close).putExtra("reason", "recentapps"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(guide.isFinishing());

        app.sendBroadcast(new Intent(close).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void settingsButtonStartsTheServiceThatReopensTheGuideOnceEnabled() throws Exception {
        InputMethodManager imm = app.getSystemService(InputMethodManager.class);
        InputMethodInfo other = new InputMethodInfo("com.example.keyboard", "Other", "Other", null);
        // Only another keyboard is enabled, so the guide opens on its first step and the service
        // must keep waiting.
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(other));
        SettingGuideActivity guide = guideFromLauncher();
        guide.findViewById(R.id.input_method_settings_button).performClick();

        // The click starts the service and the system settings; each queue is popped so later
        // checks see only new entries.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SettingGuideService.class.getName(), service.getComponent().getClassName());
        shadowOf(app).getNextStartedActivity(); // the system settings screen
        // startCommand(flags 0, startId 1) delivers the intent the guide sent.
        Robolectric.buildService(SettingGuideService.class, service).create().startCommand(0, 1);
        // A short real wait, after which no activity may have started yet.
        Thread.sleep(300);
        // not reopened while the keyboard is still off
        assertNull(shadowOf(app).getNextStartedActivity());
        enable();

        Intent started = null;
        long end = System.currentTimeMillis() + 5000;
        // Polls with real 20 ms sleeps for up to 5 seconds instead of idling the main looper,
        // because the service starts the guide on its own.
        while (started == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(SettingGuideActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is needed because the guide is started from a service, not an activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        SettingGuideActivity reopened = Robolectric.buildActivity(SettingGuideActivity.class, started).setup().get();
        // The keyboard is now enabled but not chosen, so the reopened guide shows the picker step.
        assertNotNull(reopened.findViewById(R.id.input_picker_button));
    }

    /**
     * A theme link opened before setup: once the keyboard is chosen and has started, the welcome
     * closes by itself, the keyboard-mode page's button opens the preview page, and its button
     * returns to the theme.
     */
    @Test
    public void aThemeLinkBeforeSetupLeadsBackToThatThemeOnceTheKeyboardHasStarted() {
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        enable();
        // The link carries the theme id blue7 that the preview must receive.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("com.evrovan.sogouinput://skin?from=web&id=blue7"));
        SogouDeliverActivity deliver = Robolectric.buildActivity(SogouDeliverActivity.class, link).setup().get();
        // Setup is not done, so the deliver activity forwards to the guide instead of the theme.
        SettingGuideActivity guide = Robolectric.buildActivity(SettingGuideActivity.class,
                shadowOf(deliver).getNextStartedActivity()).setup().get();
        // The running keyboard instance is set aside so the guide sees none, and restored in
        // finally for later tests.
        SogouIME running = SogouIME.instance;
        SogouIME.instance = null;
        try {
            choose();
            // Tells the guide the default input method changed; it then shows its dialog and waits
            // for the keyboard to start.
            app.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(guide.alertDialog.isShowing());
            Robolectric.buildService(SogouIME.class).create().destroy(); // the system starts the chosen keyboard
            // Advances 15 seconds of looper time, so delayed checks run without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
            assertFalse(guide.alertDialog.isShowing());
            Button finish = guide.findViewById(R.id.fourth_guide_btn_enable);
            // Picking the first option reveals the finish button.
            guide.findViewById(R.id.option1_layout).performClick();
            assertTrue(finish.isShown());
            finish.performClick();
            // After finishing, that button is no longer in the guide's view tree.
            assertNull(guide.findViewById(R.id.fourth_guide_btn_enable));
            guide.findViewById(R.id.enable_input).performClick();

            Intent preview = shadowOf(guide).getNextStartedActivity();
            assertEquals(ThemePreviewActivity.class.getName(), preview.getComponent().getClassName());
            // The preview receives the id from the link, and the guide closes.
            assertEquals("blue7", preview.getStringExtra("themeID"));
            assertTrue(guide.isFinishing());
        } finally {
            SogouIME.instance = running;
        }
    }
}
