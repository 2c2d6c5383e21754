/*
 * Tests for the expression repository screen, reached from the home screen through the shop or
 * launched directly. Setup gives every test mounted external storage, free space on the data
 * directory, a fresh SettingManager with the data connection on and the prompt off, and AppConfig
 * folders that point at this test's Environment paths, then starts a StubServer that tearDown
 * stops. The tests serve repository.xml, or leave it missing, and then check the list, the preview
 * popup, the install, and the error page with its refresh. waitFor is package-visible and shared
 * with ExpressionShopTest.
 */
package com.sohu.inputmethod.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIMEHomeActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import unnamed.AppConfig;

/**
 * The home screen's expression shortcut reaches the repository through the shop; it lists
 * the server's packages, and Download in a preview installs one.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressionRepositoryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Reports 10000 total, free and available blocks for the data directory, so a free-space
        // check there finds room.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 10000, 10000, 10000);
        // Clears the static instance so getInstance below builds a new SettingManager for this
        // test's application instead of reusing one from an earlier test.
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        SettingManager.getInstance(app).setAllowDataConnection(true);
        SettingManager.getInstance(app).setNetworkPromptOn(false);
        // AppConfig reads its folders once per process; each test here has folders of its own.
        Environment.init(app);
        // A chained assignment: packageDir and expressionDir both get the cached path.
        AppConfig.packageDir = AppConfig.expressionDir = Environment.EXPRESSION_CACHED_PATH;
        AppConfig.repoDir = Environment.EXPRESSION_REPO_CACHED_PATH;
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * From the home screen: its expression shortcut opens the shop, and the shop's "All packages"
     * opens the repository with the shortcut's launch tag; it lists the server's packages.
     */
    @Test
    public void theShopOpensTheRepositoryWithTheServersPackages() throws Exception {
        // Only this test goes through the home screen, and only it grants these two permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.putFile("/expression/repository.xml",
                "<repo><item key=\"k\" package=\"owls\" name=\"Owls\" desc=\"Wise\"/></repo>".getBytes());
        SogouIMEHomeActivity home = Robolectric.buildActivity(SogouIMEHomeActivity.class).setup().get();
        // Runs work posted during setup before the shortcut is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.entrance_shortcut_btn_exp).performClick();
        // The home shortcut's intent is read from the application, while the shop's is read from
        // the shop activity itself.
        Intent toShop = shadowOf(app).getNextStartedActivity();
        ExpressionShop shop = Robolectric.buildActivity(ExpressionShop.class, toShop).setup().get();
        shop.findViewById(R.id.exp_shop_repo).performClick();
        Intent toRepo = shadowOf(shop).getNextStartedActivity();
        assertEquals(ExpressionRepository.class.getName(), toRepo.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check, since the expected tag is 2.
        assertEquals(2, toRepo.getIntExtra("LAUNCH_FROM_TAG", 0));

        ExpressionRepository repo = Robolectric.buildActivity(ExpressionRepository.class, toRepo).setup().get();
        ListView list = repo.findViewById(R.id.expression_list);
        // waitFor returns quietly on timeout, so the assertion that follows produces the failure.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void listsThePackagesAndDownloadInstallsOne() throws Exception {
        // Each item's key is its package's download URL, and only cats.zip is actually served.
        server.putFile("/expression/repository.xml", ("<repo>"
                + "<item key=\"http://api.example/pkg/cats.zip\" package=\"cats\" name=\"Cats\" desc=\"Cute cats\"/>"
                + "<item key=\"http://api.example/pkg/dogs.zip\" package=\"dogs\" name=\"Dogs\" desc=\"Good dogs\"/>"
                + "</repo>").getBytes());
        // A zip with one entry, cats/info.xml, which must be found inside the installed folder
        // afterwards.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("cats/info.xml"));
            out.write("<expression name=\"cats\"/>".getBytes());
        }
        server.putFile("/pkg/cats.zip", zip.toByteArray());
        ExpressionRepository a = Robolectric.buildActivity(ExpressionRepository.class).setup().get();
        ListView list = a.findViewById(R.id.expression_list);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.exp_repo_list_ly).getVisibility());
        // Each row's description reads as the name, a colon, then the desc attribute.
        assertEquals("Cats: Cute cats", desc(list, 0));
        assertEquals("Dogs: Good dogs", desc(list, 1));

        list.performItemClick(null, 0, 0);
        // Idles so the preview popup opened by the tap is showing before it is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow preview = shadowOf(app).getLatestPopupWindow();
        assertTrue(preview.isShowing());
        assertEquals("Cats", ((TextView) preview.getContentView().findViewById(R.id.repo_preview_title)).getText().toString());
        preview.getContentView().findViewById(R.id.repo_preview_action).performClick();

        // Installed: the downloaded package now follows the "added" header, with its delete button.
        waitFor(() -> list.getAdapter().getCount() == 3);
        // Three rows: Dogs still at position 0, the header at 1, and the installed Cats at 2.
        assertEquals("Dogs: Good dogs", desc(list, 0));
        assertEquals("Cats: Cute cats", desc(list, 2));
        View row = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.repo_row_delete).getVisibility());
        assertEquals("Cats added", ShadowToast.getTextOfLatestToast());
        // The folder's name after the cats_ prefix is not fixed, so it is matched by prefix and
        // exactly one must exist.
        String[] installed = new File(AppConfig.packageDir).list((dir, name) -> name.startsWith("cats_"));
        assertEquals(1, installed.length);
        assertTrue(new File(AppConfig.packageDir + installed[0], "info.xml").isFile());
    }

    @Test
    public void aListTheServerLacksShowsTheErrorPageAndRefreshLoadsIt() {
        ExpressionRepository a = Robolectric.buildActivity(ExpressionRepository.class).setup().get();
        View errorPage = a.findViewById(R.id.network_error_page);
        waitFor(() -> errorPage.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.error_msg_no_result_exp),
                ((TextView) a.findViewById(R.id.error_tip)).getText().toString());
        assertTrue(a.findViewById(R.id.error_button_setting_ly).isSelected());

        // The list is served only now, so the refresh click must load it and hide the error page.
        server.putFile("/expression/repository.xml", "<repo><item key=\"k\" package=\"owls\" name=\"Owls\" desc=\"Wise\"/></repo>".getBytes());
        a.findViewById(R.id.error_button_refresh_ly).performClick();
        ListView list = a.findViewById(R.id.expression_list);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, errorPage.getVisibility());
        assertEquals("Owls: Wise", desc(list, 0));
    }

    /**
     * Builds a fresh row view with no view to reuse and reads its description text.
     */
    private static String desc(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.repo_row_desc)).getText().toString();
    }

    /** Runs the main looper until done holds (the requests run on the service's threads). */
    static void waitFor(java.util.function.BooleanSupplier done) {
        // Idles the main looper, checks the condition, and sleeps 20 ms until it holds or 10
        // seconds pass; it returns without failing on a timeout or an interrupt.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
