package com.evrovan.theme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.settings.InstallThemeService;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.ImeTestEditor;
import com.sohu.inputmethod.sogou.zui.ImeTestKeys;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.SogouIMEHomeActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/**
 * The theme center as the user opens it: the theme server's list shows under the built-in theme,
 * a tap on a listed theme opens its preview with that theme, and Apply there downloads it and
 * hands it to the installer, whose result makes it the chosen theme (a keyboard already running
 * takes its candidate bar height); the categories tab and the
 * search list the server's themes, and a search with no match says so; choosing
 * the built-in theme, or the keyboard's first start putting it in place, starts the person centre's
 * count of days with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeCenterTest {

    private StubServer server;

    /**
     * A new process: no settings or theme parts kept from an earlier test's theme switch; the
     * theme server offers its main list.
     */
    @Before
    public void serverList() throws Exception {
        ImeTestEditor.prepare();
        SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        Environment.init(SogouAppApplication.mAppContxet);
        server = StubServer.start();
        server.put("cmd.theme_main_list", "<root><date>1</date><recommend><theme show_name=\"Sea\" author=\"a\""
                + " ssf_download_url=\"http://api.example/themes/sea.ssf\" preview_square_pic_url=\"http://t/sea.png\"/>"
                + "</recommend><theme show_name=\"Forest\" ssf_download_url=\"http://t/forest.ssf\"/></root>");
    }

    /**
     * SettingManager and ThemeManager (made by a keyboard start) keep the first Context they get,
     * and the sign-in check its answer: the settings set below must not reach other tests.
     */
    @After
    public void forgetSettings() {
        server.stop();
        org.robolectric.util.ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(unnamed.ThemeManager.class, "instance", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(unnamed.UserThemeManager.class, "instance", null);
        unnamed.AccountUtils.loginState = 0;
    }

    @Test
    public void serverThemeIsPreviewedDownloadedAndChosen() throws Exception {
        // a keyboard already running on the built-in theme, its input view hidden
        ImeTestEditor running = ImeTestEditor.open("com.example.notes");
        assertEquals(60, running.ime.getCandidateContainer().getHeight());
        running.ime.onFinishInputView(false);
        SogouThemeActivity center = Robolectric.buildActivity(SogouThemeActivity.class).setup().get();
        for (int i = 0; i < 100 && SogouThemeActivity.getSecondaryThemes(center).isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        // built-in + Sea recommended, Forest below the section row
        assertEquals(2, SogouThemeActivity.getPrimaryThemes(center).size());
        assertEquals("Forest", SogouThemeActivity.getSecondaryThemes(center).get(0).name);
        assertEquals(5, SogouThemeActivity.getThemeAdapter(center).getCount());

        ViewGroup list = SogouThemeActivity.getListView(center);
        View row = SogouThemeActivity.getThemeAdapter(center).getView(2, null, list);
        View sea = row.findViewById(1);
        sea.performClick();
        Intent preview = Shadows.shadowOf(center).getNextStartedActivity();
        assertEquals(ThemePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getBooleanExtra("startFromMainPage", false));
        ThemeItemInfo info = preview.getParcelableExtra("themeInfo");
        assertEquals("Sea", info.name);

        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setAllowDataConnection(true);
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setNetworkPromptOn(false);
        ByteArrayOutputStream ssf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(ssf)) {
            zip.putNextEntry(new ZipEntry("phoneTheme.ini"));
            zip.write("[General]\nskin_name=sea\nsupports-screens=720\n".getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("720/phoneSkin.ini"));
            zip.write("[0]\nHEIGHT=120\n[1]\nHEIGHT=120\n".getBytes("UTF-8"));
        }
        server.putFile("/themes/sea.ssf", ssf.toByteArray());
        ThemePreviewActivity shown = Robolectric.buildActivity(ThemePreviewActivity.class, preview).setup().get();
        assertEquals("Sea", ((TextView) shown.findViewById(R.id.theme_name_view)).getText().toString());
        shown.findViewById(R.id.apply_settings_button).performClick();
        Intent install = null;
        for (int i = 0; i < 300 && install == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            install = started != null && InstallThemeService.class.getName()
                    .equals(started.getComponent().getClassName()) ? started : null;
        }
        assertEquals("UI", install.getAction());
        assertArrayEquals(ssf.toByteArray(),
                Files.readAllBytes(new File(Environment.SYSTEM_THEME_SCAN_PATH_SD + "sea.ssf").toPath()));

        // the host runs the installer; its result makes Sea the theme the keyboard and My Themes read
        Robolectric.buildService(InstallThemeService.class, install).create().startCommand(0, 1).destroy();
        SettingManager settings = SettingManager.getInstance(RuntimeEnvironment.getApplication());
        ImeTestKeys.waitFor(() -> "sea".equals(settings.getThemeName()), 5000);
        assertEquals("sea", settings.getThemeName());
        // shown again, the running keyboard's candidate bar has Sea's height, as a new keyboard's has
        running.start("com.example.notes");
        assertEquals(120, running.ime.getCandidateContainer().getHeight());
        running.ime.onDestroy();
    }

    @Test
    public void applyOpensTheDownloadDialogWithItsTitle() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setAllowDataConnection(true);
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setNetworkPromptOn(false);
        server.putFile("/themes/sea.ssf", new byte[1]);
        ThemeItemInfo sea = new ThemeItemInfo();
        sea.name = "Sea";
        sea.path = sea.downloadUrl = sea.ssfDownloadUrl = "http://api.example/themes/sea.ssf";
        sea.isNetTheme = sea.needDownload = sea.isOnline = true;
        Intent preview = new Intent(RuntimeEnvironment.getApplication(), ThemePreviewActivity.class).putExtra("themeInfo", sea);
        ThemePreviewActivity shown = Robolectric.buildActivity(ThemePreviewActivity.class, preview).setup().get();
        shown.findViewById(R.id.apply_settings_button).performClick();
        ImeTestKeys.waitFor(() -> ShadowDialog.getLatestDialog() instanceof unnamed.ProgressPercentDialog, 5000);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_d);
        assertEquals(shown.getString(R.string.theme_alert_warning), title.getText().toString());
    }

    @Test
    public void categoriesTabAndSearchListTheServersThemes() throws Exception {
        server.put("theme.category.7", "Blue").put("theme.category.9", "Green");
        server.putFile("/themes/7/sea.ssf", new byte[1]).putFile("/themes/7/sky.ssf", new byte[1])
                .putFile("/themes/9/forest.ssf", new byte[1]);
        SogouThemeActivity center = Robolectric.buildActivity(SogouThemeActivity.class).setup().get();
        center.findViewById(R.id.top_tab_item_find).performClick();
        ThemeCategoryActivity tab = open(Shadows.shadowOf(center).getNextStartedActivity());
        ListView list = ThemeBannerListActivity.getListView(tab);
        ImeTestKeys.waitFor(() -> list.getAdapter().getCount() == 2, 5000);
        assertEquals("Blue", list.getAdapter().getItem(0));
        assertEquals("Green", list.getAdapter().getItem(1));

        list.performItemClick(null, 1, 1);
        ThemeCategoryActivity green = open(Shadows.shadowOf(tab).getNextStartedActivity());
        ImeTestKeys.waitFor(() -> !green.items.isEmpty(), 5000);
        assertEquals("Green", green.titleView.getText().toString());
        assertEquals(List.of("forest"), names(green));

        center.findViewById(R.id.image_right).performClick();
        EditText search = (EditText) SogouThemeActivity.getSearchView(center);
        search.setText("sky");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ThemeCategoryActivity found = open(Shadows.shadowOf(center).getNextStartedActivity());
        ImeTestKeys.waitFor(() -> !found.items.isEmpty(), 5000);
        assertEquals(List.of("sky"), names(found));

        // a search that matches nothing says so once the answer is in
        center.findViewById(R.id.image_right).performClick();
        search.setText("zzz");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TextView none = ThemeCategoryActivity.getEmptyView(open(Shadows.shadowOf(center).getNextStartedActivity()));
        String noThemes = center.getString(R.string.theme_category_handler_05cb);
        ImeTestKeys.waitFor(() -> noThemes.contentEquals(none.getText()), 5000);
        assertEquals(noThemes, none.getText().toString());
    }

    @Test
    public void choosingTheBuiltInThemeCountsTheDaysWithItFromThen() throws Exception {
        signIn();
        SogouThemeActivity center = Robolectric.buildActivity(SogouThemeActivity.class).setup().get();
        ImeTestKeys.waitFor(() -> SogouThemeActivity.getPrimaryThemes(center).size() == 2, 5000);
        ViewGroup list = SogouThemeActivity.getListView(center);
        SogouThemeActivity.getThemeAdapter(center).getView(2, null, list).findViewById(0).performClick();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.person_center_using_theme_time, "1"),
                personCentreDays());
    }

    @Test
    public void aNewUserCountsTheDaysWithTheBuiltInThemeFromTheKeyboardsFirstStart() throws Exception {
        signIn();
        // the system starts the keyboard for the first time, which puts the built-in theme in place
        Robolectric.buildService(SogouIME.class).create().destroy();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.person_center_using_theme_time, "1"),
                personCentreDays());
    }

    /** Signed in and with the permissions the home screen asks, so it shows the person centre. */
    private static void signIn() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(
                android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SettingManager.getInstance(app).setLoginType(2);
        SettingManager.getInstance(app).setUserId("u1");
        SettingManager.getInstance(app).setSgid("s1");
    }

    /** The person centre's line of days with the theme. */
    private static String personCentreDays() {
        Intent person = new Intent(RuntimeEnvironment.getApplication(), SogouIMEHomeActivity.class)
                .putExtra("selected_tab", 1);
        SogouIMEHomeActivity home = Robolectric.buildActivity(SogouIMEHomeActivity.class, person).setup().get();
        return ((TextView) home.findViewById(R.id.person_center_theme_sub_using_count)).getText().toString();
    }

    private static ThemeCategoryActivity open(Intent intent) {
        return Robolectric.buildActivity(ThemeCategoryActivity.class, intent).setup().get();
    }

    private static List<String> names(ThemeCategoryActivity screen) {
        return screen.items.stream().map(t -> t.name).collect(Collectors.toList());
    }
}
