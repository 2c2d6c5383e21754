/*
 * Robolectric tests of the dictionary store's category tab, run against a StubServer. The first
 * test serves a category list and one category's dictionary list as canned servlet replies and
 * follows a category tap into CellDictCateListActivity. It then taps the dictionary and waits
 * until the file is in the scan folder and its name is stored in a preference. The second test
 * gives the server no category reply and expects the error view instead of the pager. waitFor
 * polls a condition while idling the main looper, because the screens load their data off the main
 * thread.
 */
package com.sohu.inputmethod.dict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A category of the store lists its dictionaries; a tap downloads one and turns it on. */
@RunWith(RobolectricTestRunner.class)
public class CellDictCategoryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    /**
     * The server stays null when a test fails before starting it, hence the null check.
     */
    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void categoryDictionaryIsDownloadedAndTurnedOn() throws Exception {
        byte[] scel = "cooking-scel".getBytes(StandardCharsets.UTF_8);
        server = StubServer.start();
        // Served at the same path that the list's cell_url points to.
        server.putFile("/files/cooking.scel", scel);
        // the servlet answers each command with the document held under "cmd.<command>"
        server.put("cmd.cellcate", "<root><cate cate_id=\"7\" cate_name=\"Food\"/></root>");
        // The md5 attribute is computed from the same bytes that are served, so the advertised
        // checksum matches the download.
        server.put("cmd.cellcatelist", "<root><celldict cell_key=\"k1\" cell_name=\"cooking\" cell_count=\"300\""
                + " cell_url=\"http://api.example/files/cooking.scel\" cell_md5=\"" + StubServer.md5(scel) + "\"/></root>");

        CellDictActivity store = Robolectric.buildActivity(CellDictActivity.class).setup().get();
        store.findViewById(R.id.celldict_tab_cate).performClick();
        ListView cates = (ListView) store.findViewById(R.id.cell_cate_tab_list);
        // The tab loads its categories asynchronously; this waits until the single "Food" row is
        // in the adapter.
        waitFor(() -> cates.getAdapter().getCount() == 1);
        assertEquals("Food", cates.getAdapter().getItem(0));
        shadowOf(cates).performItemClick(0);
        Intent open = shadowOf(store).getNextStartedActivity();
        // The cate_id attribute "7" from the reply arrives as a long extra.
        assertEquals(7L, open.getLongExtra("cate_id", 0));

        CellDictCateListActivity list = Robolectric.buildActivity(CellDictCateListActivity.class, open).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.cell_cate_list);
        waitFor(() -> CellDictCateListActivity.getItems(list).size() == 1);
        // The servlet receives both cellcate and cellcatelist requests, so the requests are
        // filtered by cmd before the cate_id sent with the list request is read.
        assertEquals("7", server.received("/SogouServlet").stream().filter(r -> "cellcatelist".equals(r.query.get("cmd")))
                .findFirst().get().query.get("cate_id"));

        shadowOf(rows).performItemClick(0);
        // The row's state becomes 1 once the tap's download finishes; the file contents are
        // compared only after that.
        waitFor(() -> CellDictCateListActivity.getItems(list).get(0).state == 1);
        assertArrayEquals(scel, Files.readAllBytes(new File(Environment.CELL_DICT_SCAN_PATH_SD, "cooking.scel").toPath()));
        // The preference keyed by the setting_manager_0872 string holds the name of the dictionary
        // that was turned on.
        waitFor(() -> "cooking".equals(PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.setting_manager_0872), "")));
    }

    @Test
    public void categoriesTheServerFailsShowTheRetryNotice() throws Exception {
        // No "cmd.cellcate" document is put, and the test expects the store to treat the category
        // request as failed.
        server = StubServer.start();
        CellDictActivity store = Robolectric.buildActivity(CellDictActivity.class).setup().get();
        waitFor(() -> store.findViewById(R.id.celldict_error).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, store.findViewById(R.id.celldict_pager).getVisibility());
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of a 20 ms sleep plus a main-looper idle, about 5 seconds; a condition
        // that is already true returns at once without sleeping.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }
}
