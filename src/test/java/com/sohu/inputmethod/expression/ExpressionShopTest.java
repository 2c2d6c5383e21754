/*
 * One end-to-end test runs from My Expressions with nothing installed, to the shop, to a package
 * preview, to an install on disk. The StubServer is started inside the test and stopped in
 * tearDown; it serves a one-package repository, a per-id package detail, and a zip holding
 * info.xml. Each screen is built from the intent the previous one started, and visibleList finds
 * the pager page that is currently in view. Waiting reuses ExpressionRepositoryTest.waitFor.
 */
package com.sohu.inputmethod.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.account.MyCenterExpressionActivity;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * With no package installed, "go to the store" in My Expressions opens the shop; the shop
 * lists the server's packages, a tap opens the preview, and its download installs the package.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressionShopTest {

    private StubServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void storeListsPackagesAndTheChosenOneIsPreviewedAndInstalled() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Environment.init(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        // The repository lists a single package, id 42, named Cats.
        server.route("/expression/repo.xml", (s, r) -> StubServer.Reply.xml("<root><expressionpackage>"
                + "<package_id>42</package_id><name>Cats</name><type>1</type>"
                + "<downloadurl>http://api.example/files/cats.zip</downloadurl></expressionpackage></root>"));
        // The detail reply echoes the requested id back as package_id, with Ann as the author.
        server.route("/expression/package", (s, r) -> StubServer.Reply.xml(
                "<root><expressionpackage><package_id>" + r.query.get("id") + "</package_id>"
                        + "<title>Cats</title><author_name>Ann</author_name>"
                        + "<downloadurl>http://api.example/files/cats.zip</downloadurl>"
                        + "</expressionpackage></root>"));
        // A zip whose single info.xml entry sits at the root.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("info.xml"));
            out.write("<expression/>".getBytes());
        }
        server.putFile("/files/cats.zip", zip.toByteArray());

        MyCenterExpressionActivity mine = Robolectric.buildActivity(MyCenterExpressionActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing installed, the first row of the visible list carries the button that leads
        // to the shop.
        ListView installed = visibleList(mine.findViewById(R.id.account_viewpager));
        installed.getAdapter().getView(0, null, installed).findViewById(R.id.click_login_btn).performClick();
        Intent toShop = shadowOf(mine).getNextStartedActivity();
        assertEquals(ExpressionShop.class.getName(), toShop.getComponent().getClassName());

        ExpressionShop shop = Robolectric.buildActivity(ExpressionShop.class, toShop).setup().get();
        ((ViewGroup) shop.findViewById(R.id.exp_shop_tabs)).getChildAt(1).performClick();
        ListView[] packages = new ListView[1];
        // A one-slot array lets the lambda keep the page it found; visibleList is called on each
        // check because the page in view can change after the tab click.
        ExpressionRepositoryTest.waitFor(() -> (packages[0] = visibleList(shop.findViewById(R.id.exp_shop_pager))) != null
                && packages[0].getAdapter().getCount() == 1);
        View row = packages[0].getAdapter().getView(0, null, packages[0]);
        // The row view is itself a TextView showing the package name.
        assertEquals("Cats", ((TextView) row).getText().toString());
        packages[0].performItemClick(row, 0, 0);
        Intent toPreview = shadowOf(shop).getNextStartedActivity();
        // The tap must pass the package id from the repository, 42, on to the preview.
        assertEquals("42", toPreview.getStringExtra("exp_package_id"));

        ExpressionPreviewActivity preview =
                Robolectric.buildActivity(ExpressionPreviewActivity.class, toPreview).setup().get();
        TextView title = preview.findViewById(R.id.exp_preview_title);
        // A non-empty title means the package detail has arrived from the server.
        ExpressionRepositoryTest.waitFor(() -> title.length() > 0);
        assertEquals("Ann", ((TextView) preview.findViewById(R.id.exp_preview_author)).getText().toString());
        Button download = preview.findViewById(R.id.exp_preview_download);
        download.performClick();
        // The button's text changes to "Downloaded" once the install completes.
        ExpressionRepositoryTest.waitFor(() -> "Downloaded".contentEquals(download.getText()));
        // The package is unpacked into a folder named 42_0 under the cached path.
        assertTrue(new File(Environment.EXPRESSION_CACHED_PATH + "42_0", "info.xml").isFile());
    }

    /** The list page the pager shows now, or null. */
    private static ListView visibleList(ViewGroup pager) {
        ListView found = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // A page counts when it is a visible ListView whose left edge equals the pager's
            // scroll offset; if several match, the last one wins.
            if (page instanceof ListView && page.getVisibility() == View.VISIBLE && page.getLeft() == pager.getScrollX()) {
                found = (ListView) page;
            }
        }
        return found;
    }
}
