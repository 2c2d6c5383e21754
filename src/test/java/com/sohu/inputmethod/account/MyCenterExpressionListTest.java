/*
 * Checks both tabs of the expression manager. Each test marks external storage as mounted before
 * Environment.init. The first test writes two package folders, each holding an info XML, into the
 * expression cache path. It then reads the package names from the rows of the visible list in the
 * pager, comparing them as a sorted set. The second test signs in user u1 through SettingManager.
 * It writes that user's base info and sticker XML under the QQ account path, and records one of
 * the two sticker packages as installed. The sticker tab then opens through the currentTab extra,
 * and the test checks each cell's badge and the install button. An @After hook clears the static
 * SettingManager instance, because the sign-in would otherwise carry into later tests.
 */
package com.sohu.inputmethod.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The expression manager lists the packages installed on the SD card and the account's stickers. */
@RunWith(RobolectricTestRunner.class)
public class MyCenterExpressionListTest {

    @Test
    public void installedPackagesAreListed() throws Exception {
        // Storage is set to mounted before Environment.init, so init sees a mounted card.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Environment.init(RuntimeEnvironment.getApplication());
        // Each folder gets its own info XML, whose name attribute is the text the list row should
        // show.
        install("cats_1000", "<expressionpackage name=\"Cats\" id=\"7\" title=\"cover.png\"/>");
        install("dogs_2000", "<expressionpackage name=\"Dogs\" id=\"8\" title=\"cover.png\"/>");

        MyCenterExpressionActivity screen = Robolectric.buildActivity(MyCenterExpressionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The pager holds several pages; the visible ListView is taken as the installed-packages
        // page.
        ViewGroup pager = screen.findViewById(R.id.account_viewpager);
        ListView list = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ListView && pager.getChildAt(i).getVisibility() == View.VISIBLE) {
                list = (ListView) pager.getChildAt(i);
            }
        }
        assertEquals(2, list.getAdapter().getCount());
        // A TreeSet makes the check independent of the order in which the adapter returns the
        // rows.
        Set<String> names = new TreeSet<>();
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.package_name)).getText().toString());
        }
        assertEquals(new TreeSet<>(java.util.Arrays.asList("Cats", "Dogs")), names);
    }

    /** SettingManager keeps the first Context it gets: the sign-in set below must not reach other tests. */
    @After
    public void forgetSettings() throws Exception {
        // Reflection sets the private static instance to null, so the next getInstance builds
        // afresh.
        java.lang.reflect.Field instance = SettingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theAccountsStickersShowWhichAreInstalledAndOfferToInstallTheRest() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Environment.init(RuntimeEnvironment.getApplication());
        // signed in (login type 1) with the account's sticker list already fetched, one of two installed
        SettingManager settings = SettingManager.getInstance(RuntimeEnvironment.getApplication());
        settings.setLoginType(1);
        settings.setUserId("u1");
        settings.setSgid("SG1");
        settings.setLoginAccount("me");
        // The folder name matches the user id set above, so the account files are found under u1.
        File user = new File(Environment.ACCOUNT_QQ_PATH, "u1");
        user.mkdirs();
        Files.write(new File(user, Environment.ACCOUNT_BASE_INFO_FILE_NAME).toPath(),
                "{\"sgid\":\"SG1\"}".getBytes(StandardCharsets.UTF_8));
        // Two packages are written: Cats with pkgid 11 and Dogs with pkgid 22, in that order.
        Files.write(new File(user, Environment.ACCOUNT_QQ_EXPRESSION_INFO_FILE_NAME).toPath(),
                ("<stickers category=\"fun\"><package id=\"1\" pkgid=\"11\" name=\"Cats\" package=\"cats\"/>"
                + "<package id=\"2\" pkgid=\"22\" name=\"Dogs\" package=\"dogs\"/></stickers>").getBytes(StandardCharsets.UTF_8));
        // Only pkgid 11 is recorded as installed for u1, so cell 0 (Cats) should show the badge
        // and cell 1 (Dogs) should not.
        unnamed.ImageUtils.addInstalledId("u1", "11");

        // A currentTab of 1 opens the screen on the account's sticker tab instead of the
        // installed-packages tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyCenterExpressionActivity.class)
                .putExtra("currentTab", 1);
        MyCenterExpressionActivity screen = Robolectric.buildActivity(MyCenterExpressionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        GridView grid = screen.findViewById(R.id.my_expression_container);
        assertEquals(2, grid.getAdapter().getCount());
        // the installed one carries the badge, the other doesn't
        assertEquals(View.VISIBLE, grid.getAdapter().getView(0, null, grid).findViewById(R.id.sticker_adapter_0225).getVisibility());
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.sticker_adapter_0225).getVisibility());
        // With Dogs still uninstalled, the button should offer to install now and be enabled.
        Button install = screen.findViewById(R.id.my_expression_update_btn);
        assertEquals(screen.getString(R.string.account_stiker_install_now), install.getText().toString());
        assertTrue(install.isEnabled());
    }

    /**
     * Creates the folder under the expression cache path if needed, then writes the info XML as
     * UTF-8 under the expected file name.
     */
    private static void install(String folder, String infoXml) throws Exception {
        File dir = new File(Environment.EXPRESSION_CACHED_PATH, folder);
        dir.mkdirs();
        Files.write(new File(dir, Environment.EXPRESSION_INFO_XML_NAME).toPath(),
                infoXml.getBytes(StandardCharsets.UTF_8));
    }
}
