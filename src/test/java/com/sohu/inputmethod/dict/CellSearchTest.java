/*
 * Robolectric tests of the store's dictionary search. The first test routes the search endpoint to
 * a one-entry XML reply and types "city". It waits for the result row and checks the keyword the
 * server received and the row label built from name and word count. It then taps the row and waits
 * for an intent to MyDictActivity that carries the install flag and the downloaded file's path.
 * The second test taps search with no text and expects a prompt. waitFor is package-visible and is
 * also used by LbsDictTest.
 */
package com.sohu.inputmethod.dict;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.home.MyDictActivity;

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

/** The store's search finds a dictionary on the server, downloads it and hands it on to install. */
@RunWith(RobolectricTestRunner.class)
public class CellSearchTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void foundDictionaryIsDownloadedAndInstalled() throws Exception {
        byte[] scel = "scel-bytes".getBytes(StandardCharsets.UTF_8);
        server = StubServer.start();
        server.putFile("/files/citynames.scel", scel);
        // The handler ignores the request and returns the same one-dictionary XML for any query.
        server.route("/dict/dict/search.php", (s, r) -> StubServer.Reply.xml(
                "<root><celldict cell_name=\"citynames\" cell_url=\"http://api.example/files/citynames.scel\""
                + " cell_count=\"120\"/></root>"));

        CellDictActivity store = Robolectric.buildActivity(CellDictActivity.class).setup().get();
        store.findViewById(R.id.celldict_search).performClick();
        Intent open = shadowOf(store).getNextStartedActivity();
        CellSearchActivity search = Robolectric.buildActivity(CellSearchActivity.class, open).setup().get();

        ((EditText) search.findViewById(R.id.cell_search_input)).setText("city");
        search.findViewById(R.id.cell_search_go).performClick();
        ListView list = (ListView) search.findViewById(R.id.cell_search_list);
        waitFor(() -> list.getAdapter().getCount() > 0);
        // get(0) is the first request the search endpoint received.
        assertEquals("city", server.received("/dict/dict/search.php").get(0).query.get("keyword"));
        // The label joins cell_name "citynames" and cell_count "120".
        assertEquals("citynames (120 words)", list.getAdapter().getItem(0));

        shadowOf(list).performItemClick(0);
        // peek leaves the intent queued, so the next line can still take it.
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        Intent install = shadowOf(search).getNextStartedActivity();
        assertEquals(MyDictActivity.class.getName(), install.getComponent().getClassName());
        assertTrue(install.getBooleanExtra("install_celldict", false));
        // The intent's data is a file URI; the file keeps the name from the end of cell_url and
        // holds exactly the served bytes.
        File got = new File(install.getData().getPath());
        assertEquals("citynames.scel", got.getName());
        assertArrayEquals(scel, Files.readAllBytes(got.toPath()));
    }

    @Test
    public void emptyWordIsRefused() {
        // Started with no server and no text in the input; stop handles the null server.
        CellSearchActivity search = Robolectric.buildActivity(CellSearchActivity.class).setup().get();
        search.findViewById(R.id.cell_search_go).performClick();
        assertEquals(app.getString(R.string.cell_search_enter_word),
                ((TextView) search.findViewById(R.id.cell_search_status)).getText().toString());
    }

    /**
     * Up to 250 rounds of a 20 ms sleep plus a main-looper idle, about 5 seconds, then fails if
     * the condition is still false.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
