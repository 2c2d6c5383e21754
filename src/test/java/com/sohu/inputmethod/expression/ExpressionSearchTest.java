/*
 * Tests the expression search screen against a StubServer whose reply to the search command is
 * registered in setup. Setup marks external storage as mounted, initializes Environment and points
 * the AppConfig folders at its paths, enables the data connection without the prompt, and tearDown
 * stops the server. The test types a keyword, runs the search, waits for the result count, then
 * checks the request's keyword and the picture names collected from the list's cells.
 */
package com.sohu.inputmethod.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;
import unnamed.AppConfig;
import unnamed.ImageHolder;

/** A keyword typed on the expression search screen is searched on the server and the pictures it finds are listed. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionSearchTest {

    /**
     * Three pictures, each named and with its own URL; the test expects the names back in this
     * order.
     */
    private static final String RESULTS = "<result total=\"3\" end=\"1\">"
            + "<exp id=\"1\" name=\"Cat smile\" url=\"http://api.example/pic/1.png\"/>"
            + "<exp id=\"2\" name=\"Cat nap\" url=\"http://api.example/pic/2.png\"/>"
            + "<exp id=\"3\" name=\"Cat jump\" url=\"http://api.example/pic/3.png\"/></result>";

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Environment.init(app);
        // AppConfig takes its folders once per JVM; this test's app has folders of its own
        AppConfig.resultXmlDir = AppConfig.expressionDir = Environment.EXPRESSION_SDCARD_CACHED_PATH;
        AppConfig.keywordXmlDir = Environment.EXPRESSION_SEARCH_RESULT_DATA_PATH;
        AppConfig.imageCacheDir = Environment.EXPRESSION_REPO_ICON_PATH;
        SettingManager.getInstance(app).setAllowDataConnection(true);
        SettingManager.getInstance(app).setNetworkPromptOn(false);
        server = StubServer.start();
        server.put("cmd.expressionsearch", RESULTS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void typedKeywordIsSearchedAndResultsListed() throws Exception {
        ExpressionSearchActivity a = Robolectric.buildActivity(ExpressionSearchActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.exp_search_et)).setText("cat");
        View search = a.findViewById(R.id.exp_search_do_button);
        // The search button must be enabled once a keyword is in the field.
        assertTrue(search.isEnabled());
        search.performClick();

        TextView count = a.findViewById(R.id.exp_search_result_count);
        waitFor(() -> count.getVisibility() == View.VISIBLE);
        // Other requests may also hit /SogouServlet, so the request whose cmd is expressionsearch
        // is picked; get() fails the test if none was sent.
        StubServer.Request request = server.received("/SogouServlet").stream()
                .filter(r -> "expressionsearch".equals(r.query.get("cmd"))).findFirst().get();
        assertEquals("cat", request.query.get("keyword"));
        assertEquals("3 results", count.getText().toString());

        ListView list = a.findViewById(R.id.exp_search_list);
        List<String> shown = new ArrayList<>();
        // Each row's tag holds a list of ImageHolder cells; cells without a content description
        // are skipped, and the names from all rows are collected in list order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            @SuppressWarnings("unchecked")
            List<ImageHolder> cells = (List<ImageHolder>) list.getAdapter().getView(i, null, list).getTag();
            for (ImageHolder cell : cells) {
                if (cell.imageView.getContentDescription() != null) {
                    shown.add(cell.imageView.getContentDescription().toString());
                }
            }
        }
        assertEquals(Arrays.asList("Cat smile", "Cat nap", "Cat jump"), shown);
    }

    /** Runs the main looper until done holds (the search runs on the service's worker thread). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Checks the condition before each idle-and-sleep pass and gives up after 10 seconds
        // without failing, leaving the failure to the caller's assertions.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
