/*
 * Tests that the activity which receives viewed files and custom-scheme links passes each one to
 * the right next screen, with the extras that screen needs. open builds the activity from an
 * ACTION_VIEW intent and returns after setup, so the routing decision and its startActivity have
 * already happened; next returns the first intent it started. handler checks the manifest side
 * through the package manager's resolution. keyboardReady sets the input method as enabled and
 * default and marks storage as mounted. Tests that skip it take the path that sends links through
 * the setup guide.
 */
package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.sohu.inputmethod.sogou.R;

import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Files and links handed to the app land on the screen that installs them. */
@RunWith(RobolectricTestRunner.class)
public class SogouDeliverActivityTest {

    /**
     * setup runs create, start and resume, so whatever the activity starts or finishes on launch
     * has already happened when it is returned.
     */
    private static SogouDeliverActivity open(String uri) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return Robolectric.buildActivity(SogouDeliverActivity.class, view).setup().get();
    }

    /** The screen the system picks for a viewed file or link, as the manifest declares it. */
    private static String handler(String uri, String type) {
        // setDataAndType sets both together. Calling setData and then setType would clear the
        // data, and the reverse order would clear the type.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri), type);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        // null when no manifest filter accepts the intent, otherwise the class name of the
        // activity that does.
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void theSystemHandsTheFilesAndLinksToThisScreen() {
        // Each file kind must resolve to the activity under test with the same generic type, and
        // that includes a content URI, not just file paths.
        for (String file : new String[] {"file:///sdcard/a.scel", "file:///sdcard/a.sga", "content://files.example/a.ssf", "file:///sdcard/a.sge"}) {
            assertEquals(file, SogouDeliverActivity.class.getName(), handler(file, "application/octet-stream"));
        }
        // With no type, only filters that declare no type can match, so these two links resolve by
        // their scheme and host.
        assertEquals(SogouDeliverActivity.class.getName(), handler("com.evrovan.sogouinput://skin?id=blue7", null));
        assertEquals(SogouDeliverActivity.class.getName(), handler("com.evrovan.input://open?path=expr", null));
        // A file with another extension and the same type must find no handler here.
        assertNull(handler("file:///sdcard/notes.txt", "application/octet-stream"));
    }

    @Test
    public void aDictionaryFileOpensTheDictionaryScreen() {
        SogouDeliverActivity deliver = open("file:///sdcard/download/words.scel");
        // If nothing was started, this is null and the next line fails with a
        // NullPointerException.
        Intent next = shadowOf(deliver).getNextStartedActivity();
        assertEquals("com.sohu.inputmethod.sogou.zui.home.MyDictActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("install_celldict", false));
        assertEquals(Uri.parse("file:///sdcard/download/words.scel"), next.getData());
        // The activity finishes itself after handing the file on.
        assertTrue(deliver.isFinishing());
    }

    @Test
    public void aSkinFileOpensTheSkinTab() {
        SogouDeliverActivity deliver = open("file:///sdcard/download/blue.ssf");
        Intent next = shadowOf(deliver).getNextStartedActivity();
        assertEquals("com.sohu.inputmethod.account.MyCenterThemeActivity", next.getComponent().getClassName());
        // The default of -1 makes a missing tab extra fail. 1 is the skin tab, and the expression
        // test expects 0.
        assertEquals(1, next.getIntExtra("currentTab", -1));
        assertTrue(next.getBooleanExtra("install_theme", false));
        // a theme package file takes its own branch to the same tab
        next = next("file:///sdcard/download/blue.sga");
        assertEquals("com.sohu.inputmethod.account.MyCenterThemeActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("install_theme", false));
    }

    @Test
    public void anUnknownFileOpensNothing() {
        SogouDeliverActivity deliver = open("file:///sdcard/download/notes.txt");
        // null means the activity started nothing for this file, yet it still finishes, as the
        // next check shows.
        assertNull(shadowOf(deliver).getNextStartedActivity());
        assertTrue(deliver.isFinishing());
    }

    /** A theme link from the web, before the keyboard is enabled, goes through the setup guide. */
    @Test
    public void aThemeLinkBeforeSetupGoesThroughTheGuide() {
        // No keyboardReady call, so no input method is enabled or default here.
        SogouDeliverActivity deliver = open("com.evrovan.sogouinput://skin?from=web&id=blue7");
        Intent next = shadowOf(deliver).getNextStartedActivity();
        assertEquals("com.sohu.inputmethod.settings.guide.SettingGuideActivity", next.getComponent().getClassName());
        // The guide is given the target screen's simple name and the theme id, which is read from
        // the id parameter even though from=web comes before it.
        assertEquals("ThemePreviewActivity", next.getStringExtra("activity_name_key"));
        assertEquals("blue7", next.getStringExtra("themeID"));
    }

    /** Our keyboard enabled and chosen, and storage mounted: links go straight to their screen. */
    private static void keyboardReady() {
        Application app = RuntimeEnvironment.getApplication();
        // Describes an input method in this app's package with the input method's class. Its getId
        // combines the two and is used as the default below.
        InputMethodInfo ime = new InputMethodInfo(app.getPackageName(), SogouIME.class.getName(), "Keyboard", null);
        InputMethodManager imm = app.getSystemService(InputMethodManager.class);
        // The method is set as installed and as enabled. The default setting on the next lines
        // makes it the chosen one too.
        shadowOf(imm).setInputMethodInfoList(Collections.singletonList(ime));
        shadowOf(imm).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        // Storage is also marked mounted, which this helper treats as part of being ready.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * Returns only the started intent. The activity is dropped, so callers of this helper cannot
     * check that it finished.
     */
    private static Intent next(String uri) {
        return shadowOf(open(uri)).getNextStartedActivity();
    }

    @Test
    public void anExpressionFileOpensTheExpressionTab() {
        Intent next = next("file:///sdcard/download/cats.sge");
        assertEquals("com.sohu.inputmethod.account.MyCenterExpressionActivity", next.getComponent().getClassName());
        // The default of -1 makes a missing extra fail. Expression files expect tab 0.
        assertEquals(0, next.getIntExtra("currentTab", -1));
        assertTrue(next.getBooleanExtra("install_expression", false));
    }

    @Test
    public void aThemeLinkOpensItsPreview() {
        keyboardReady();
        // With the keyboard ready, the same link that went through the guide before now opens the
        // preview directly.
        Intent next = next("com.evrovan.sogouinput://skin?from=web&id=blue7");
        assertEquals("com.evrovan.theme.ThemePreviewActivity", next.getComponent().getClassName());
        assertEquals("blue7", next.getStringExtra("themeID"));
        assertTrue(next.getBooleanExtra("intentToInstallTheme", false));
    }

    /** "is_android=0" is read as the platform flag, not as the id: the theme shop opens for that skin. */
    @Test
    public void anOtherPlatformThemeLinkOpensTheThemeShop() {
        keyboardReady();
        Intent next = next("com.evrovan.sogouinput://skin?is_android=0&id=blue7");
        assertEquals("com.evrovan.theme.SogouThemeActivity", next.getComponent().getClassName());
        // The extra carries the other-platform flag to the theme shop.
        assertTrue(next.getBooleanExtra("is_ios_skin", false));
    }

    @Test
    public void aLinkWithoutNetworkSaysSoAndOpensNothing() {
        keyboardReady();
        // A null active network means no connection. It is set after keyboardReady, so only the
        // network is missing.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SogouDeliverActivity deliver = open("com.evrovan.sogouinput://skin?id=blue7");
        assertNull(shadowOf(deliver).getNextStartedActivity());
        // Without a network the toast shows a string resource, and the null check above shows
        // nothing was started.
        assertEquals(deliver.getString(R.string.sogou_deliver_activity_02ab), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpressionLinkOpensItsPreviewOrTheShop() {
        keyboardReady();
        // The id goes through unchanged as a string extra, and startFrom is 1. The default of 0
        // makes a missing extra fail.
        Intent preview = next("com.evrovan.input://open?path=expr&id=42");
        assertEquals("com.sohu.inputmethod.expression.ExpressionPreviewActivity", preview.getComponent().getClassName());
        assertEquals("42", preview.getStringExtra("exp_package_id"));
        assertEquals(1, preview.getIntExtra("startFrom", 0));
        // The same path with no id opens the shop instead of a preview.
        Intent shop = next("com.evrovan.input://open?path=expr");
        assertEquals("com.sohu.inputmethod.expression.ExpressionShop", shop.getComponent().getClassName());
    }

    @Test
    public void anExpressionLinkBeforeSetupGoesThroughTheGuide() {
        // Without keyboardReady, the expression link is routed like the theme link: to the guide,
        // with the target's simple name and the id.
        Intent next = next("com.evrovan.input://open?path=expr&id=42");
        assertEquals("com.sohu.inputmethod.settings.guide.SettingGuideActivity", next.getComponent().getClassName());
        assertEquals("ExpressionPreviewActivity", next.getStringExtra("activity_name_key"));
        assertEquals("42", next.getStringExtra("exp_package_id"));
    }
}
