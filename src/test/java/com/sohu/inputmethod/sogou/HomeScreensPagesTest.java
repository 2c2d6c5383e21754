/*
 * Robolectric tests of the home activity's two tabs, its first-page shortcuts, its signed-in and
 * signed-out person centre, its permission chain, and the routing of the tab activity.
 * home(selectedTab) builds the activity with the "selected_tab" extra and idles the main looper so
 * posted work runs before any assertion. tap() clicks a view and returns the class name of the
 * activity that click started. Tests that need pages grant phone-state and storage first, while
 * the permission tests grant nothing. Settings and account singletons are reset by reflection, and
 * after every test the cached login state is cleared.
 */
package com.sohu.inputmethod.sogou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIMEHomeActivity;
import com.sohu.inputmethod.sogou.zui.SogouIMETabActivity;
import com.sohu.inputmethod.sogou.zui.SogouTabViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home screen opens with its two tabs and pages, and acts on a refused phone-state permission;
 * the tab screen opens on the tab it is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensPagesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SogouIMEHomeActivity home(int selectedTab) {
        Intent intent = new Intent(app, SogouIMEHomeActivity.class).putExtra("selected_tab", selectedTab);
        // setup() runs create, start and resume, so the views exist when this returns.
        SogouIMEHomeActivity home = Robolectric.buildActivity(SogouIMEHomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Resolves the colour resource so it can be compared with the integer from
     * getCurrentTextColor.
     */
    private int color(int id) {
        return app.getResources().getColor(id);
    }

    @Test
    public void homeOpensOnTheFirstTabAndTheSecondTabShowsItsPage() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SogouIMEHomeActivity home = home(0);

        SogouTabViewPager pager = home.findViewById(R.id.main_pager);
        TextView first = home.findViewById(R.id.main_tab_first_text);
        TextView second = home.findViewById(R.id.main_tab_second_text);
        assertEquals(app.getString(R.string.start_home_tab_first), first.getText().toString());
        // The pager's current tab follows the selected_tab extra, 0 here.
        assertEquals(0, pager.getCurrentTab());
        // The selected tab's label is blue; after the switch, the unselected one turns dark gray.
        assertEquals(color(R.color.sohu_blue), first.getCurrentTextColor());
        // isShown is true only if the page and every ancestor are visible and attached.
        assertTrue(pager.getChildAt(0).isShown());

        home.findViewById(R.id.main_tab_second_layout).performClick();

        assertEquals(1, pager.getCurrentTab());
        assertEquals(color(R.color.sohu_blue), second.getCurrentTextColor());
        assertEquals(color(R.color.sohu_dark_gray), first.getCurrentTextColor());
        // With tab 0 the pager holds one page (see the permission test), so selecting the second
        // tab must add its page, giving two.
        assertEquals(2, pager.getChildCount());
    }

    @Test
    public void firstPageShortcutsOpenTheirScreens() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A fresh settings instance, so badge and account values left by earlier tests do not
        // change what the shortcuts do.
        ReflectionHelpers.setStaticField(com.sohu.inputmethod.settings.SettingManager.class, "instance", null);
        SogouIMEHomeActivity home = home(0);

        // Each tap pops one started intent, so the assertions must follow the click order.
        assertEquals(com.evrovan.theme.SogouThemeActivity.class.getName(), tap(home, R.id.entrance_shortcut_btn_skin));
        assertEquals(com.sohu.inputmethod.expression.ExpressionShop.class.getName(), tap(home, R.id.entrance_shortcut_btn_exp));
        assertEquals(com.sohu.inputmethod.sogou.zui.HotdictActivity.class.getName(), tap(home, R.id.entrance_shortcut_btn_pc));
        // the fourth shortcut clears its badge flag for the day
        com.sohu.inputmethod.settings.SettingManager.getInstance(app).setAbEntryBadgeOn(true);
        home.findViewById(R.id.entrance_shortcut_btn_res).performClick();
        assertFalse(com.sohu.inputmethod.settings.SettingManager.getInstance(app).isAbEntryBadgeOn());
    }

    /**
     * Returns the next started activity's class; if the click starts nothing,
     * getNextStartedActivity returns null and getComponent throws.
     */
    private String tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** The sign-in check keeps its answer: the next test starts signed out. */
    @After
    public void signOut() {
        // Runs after every test here, including those that never sign in.
        ReflectionHelpers.setStaticField(unnamed.AccountUtils.class, "loginState", 0);
    }

    @Test
    public void selectedTabExtraOpensTheSecondTab() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // signed in, with a synced grade 22 and hot-word wording, so the person centre shows them
        for (Class<?> c : new Class<?>[] {com.sohu.inputmethod.settings.SettingManager.class, unnamed.AccountManager2.class}) {
            // Both singletons are dropped so the new instances read the values written below.
            ReflectionHelpers.setStaticField(c, "instance", null);
        }
        // Clears the cached answer so the sign-in check runs again against these settings.
        ReflectionHelpers.setStaticField(unnamed.AccountUtils.class, "loginState", 0);
        com.sohu.inputmethod.settings.SettingManager settings = com.sohu.inputmethod.settings.SettingManager.getInstance(app);
        // Login type, user id and sgid together are what this test sets to appear signed in.
        settings.setLoginType(2);
        settings.setUserId("u1");
        settings.setSgid("s1");
        // The grade string is stored encrypted, as the person centre reads it.
        settings.saveEncryptedText(unnamed.GradeCalculator.calculate("22", "40", "100", "", "0"));
        // commit() writes synchronously, so total_input and rank_data are in place before the
        // activity reads them; the JSON description is the label checked below.
        app.getSharedPreferences("person_center_account", 0).edit().putLong("total_input", 900)
                .putString("rank_data", "{\"hotwords\":[\"tea\"],\"description\":\"Fast typist\"}").commit();
        SogouIMEHomeActivity home = home(1);

        assertEquals(1, ((SogouTabViewPager) home.findViewById(R.id.main_pager)).getCurrentTab());
        // 22 = one crown, one sun, two stars
        assertEquals(4, ((android.view.ViewGroup) home.findViewById(R.id.personCenterGradeLevelNum)).getChildCount());
        assertEquals("Fast typist", ((TextView) home.findViewById(R.id.personCenterMedalHotwordsLabel)).getText().toString());
        // Each entry of the signed-in page opens its own detail screen.
        assertEquals(com.sohu.inputmethod.account.MyCenterGradeActivity.class.getName(), tap(home, R.id.personCenterGradeLayout));
        assertEquals(com.sohu.inputmethod.account.MyCenterInputStatisActivity.class.getName(), tap(home, R.id.personCenterIMELayout));
        assertEquals(com.sohu.inputmethod.account.MyCenterMedalActivity.class.getName(), tap(home, R.id.personCenterMedalHotwordsLayout));
    }

    @Test
    public void signedOutSecondPageEntriesOpenTheirScreens() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ReflectionHelpers.setStaticField(com.sohu.inputmethod.settings.SettingManager.class, "instance", null);
        // Without login values the second page shows its signed-out entries.
        SogouIMEHomeActivity home = home(1);

        assertEquals(com.sohu.inputmethod.account.AccountLoginActivity.class.getName(), tap(home, R.id.personCenterLoginTV));
        assertEquals(com.sohu.inputmethod.sogou.zui.home.MyLoginTipsActivity.class.getName(), tap(home, R.id.personCenterGradeLoginText));
        assertEquals(com.sohu.inputmethod.account.MyCenterThemeActivity.class.getName(), tap(home, R.id.personCenterThemeLoginImg));
        assertEquals(com.sohu.inputmethod.account.MyCenterExpressionActivity.class.getName(), tap(home, R.id.personCenterSkinLoginImg));
        assertEquals(com.sohu.inputmethod.sogou.zui.home.MyDictActivity.class.getName(), tap(home, R.id.personCenterDictLoginImg));
        assertEquals(com.sohu.inputmethod.sogou.zui.SogouIMESettings.class.getName(), tap(home, R.id.personCenterSettingsLoginImg));
    }

    @Test
    public void homeAsksForPhoneStateThenStorageBeforeShowingItsPages() {
        // No grants here: the activity asks for phone state first, with request code 3000, and
        // adds no pages yet.
        SogouIMEHomeActivity home = home(0);
        SogouTabViewPager pager = home.findViewById(R.id.main_pager);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(3000, request.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, request.requestedPermissions[0]);
        assertEquals(0, pager.getChildCount());

        // The shadow grant must come before the answer, because the activity may check the
        // permission again when handling the result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        answer(home, request, PackageManager.PERMISSION_GRANTED);
        request = shadowOf(home).getLastRequestedPermission();
        // Storage is asked for only after phone state is granted, with code 3001, and still no
        // page is added.
        assertEquals(3001, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(0, pager.getChildCount());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer(home, request, PackageManager.PERMISSION_GRANTED);
        // Both grants lead to the first page only; the second is added on demand.
        assertEquals(1, pager.getChildCount());
        assertFalse(home.isFinishing());
    }

    @Test
    public void phoneStateRefusedForGoodShowsTheWarning() {
        // The rationale flag defaults to false, so this denial counts as refused for good and
        // shows the warning instead of closing.
        SogouIMEHomeActivity home = home(0);
        answer(home, shadowOf(home).getLastRequestedPermission(), PackageManager.PERMISSION_DENIED);
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(app.getString(R.string.request_permission_warning_dialog_0416), shadowOf(warning).getMessage().toString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void phoneStateRefusedOnceClosesTheHomeScreen() {
        SogouIMEHomeActivity home = home(0);
        // A true rationale flag marks a permission that can be asked for again; that denial
        // finishes the home screen.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.READ_PHONE_STATE, true);
        answer(home, shadowOf(home).getLastRequestedPermission(), PackageManager.PERMISSION_DENIED);
        assertTrue(home.isFinishing());
    }

    /** Delivers the answer to a permission request as the system does, ending the pending request. */
    private static void answer(Activity activity, ShadowActivity.PermissionsRequest request, int result) {
        // Activity ignores a new requestPermissions call while this flag is set, so without
        // clearing it the follow-up storage request would not be recorded. The result array holds
        // one entry, matching only the first requested permission.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
    }

    @Test
    public void tabScreenStartedByItsActionOpensTheRecommendTab() {
        // An implicit action intent limited to this package; resolveActivity finds the activity
        // declared for it, and the copy is made explicit as the system would deliver it.
        Intent intent = new Intent("com.evrovan.androidtool.action.START_ACTIVITY").setPackage(app.getPackageName());
        Intent resolved = new Intent(intent).setClassName(app,
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        SogouIMETabActivity tabs = Robolectric.buildActivity(SogouIMETabActivity.class, resolved).setup().get();

        // The action opens tab 3, whose title is the recommend tab's; the theme title is not
        // selected.
        assertEquals(3, tabs.getCurrentTab());
        assertTrue(tabs.findViewById(R.id.tab_title_app_recommend).isSelected());
        assertFalse(tabs.findViewById(R.id.tab_title_theme).isSelected());
    }
}
