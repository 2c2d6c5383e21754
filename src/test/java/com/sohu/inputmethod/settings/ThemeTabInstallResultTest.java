/*
 * Opens the tab activity on its first tab, then sends the "UI" broadcast twice. A true result must
 * leave no alert dialog, and a false one must raise a dialog whose message is the install-failed
 * string. The main looper is drained after each broadcast, because a registered receiver runs only
 * when queued main-thread work is processed.
 */
package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.SogouIMETabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The theme tab hears the install service's "UI" result: a failed install is told in a dialog. */
@RunWith(RobolectricTestRunner.class)
public class ThemeTabInstallResultTest {

    @Test
    public void failedInstallShowsTheFailureDialogOnTheThemeTab() {
        Application app = RuntimeEnvironment.getApplication();
        Intent open = new Intent(app, SogouIMETabActivity.class).putExtra("select_tab", 0);
        SogouIMETabActivity tabs = Robolectric.buildActivity(SogouIMETabActivity.class, open).setup().get();
        // Checks that setup built the theme manager before any broadcast goes out.
        assertNotNull(SogouIMETabActivity.getThemeManager(tabs));

        app.sendBroadcast(new Intent("UI").putExtra("result", true));
        shadowOf(Looper.getMainLooper()).idle();
        // Success shows nothing. Checking this here also proves the dialog found later can only
        // come from the failure broadcast.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        app.sendBroadcast(new Intent("UI").putExtra("result", false));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Compares against the resource string, so the check holds whatever text the string holds.
        assertEquals(app.getString(R.string.ts_tip_installing_theme_failed),
                shadowOf(dialog).getMessage().toString());
    }
}
