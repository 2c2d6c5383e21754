/*
 * Drives the theme search page of the tab activity against a local StubServer that serves XML
 * theme lists for the themesearch command. setUp marks storage as mounted, initialises
 * Environment, allows data connections without the network prompt, and registers a two-theme
 * reply. openTabs starts the activity and clicks the search entry, search types "sky" and submits
 * it, and waitFor idles the main looper until the list has enough rows. The tests then check the
 * rows and the query parameters of the requests the server recorded.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovan.theme.ThemePreviewActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIMETabActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * A keyword typed on the theme tab's search page lists the server's matching themes;
 * a tapped one opens in the preview, and a full page is followed by the next at the list's end.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeSearchPageTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The storage state is set before Environment.init, so init runs with external storage
        // mounted.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Environment.init(app);
        SettingManager.getInstance(app).setAllowDataConnection(true);
        // the network consent was answered, so visible requests run
        SettingManager.getInstance(app).setNetworkPromptOn(false);
        server = StubServer.start();
        // Two themes, each with a name, author and download URL; the first test opens the second
        // one's preview.
        server.put("cmd.themesearch", "<root><theme show_name=\"Blue sky\" author=\"Ann\""
                + " ssf_download_url=\"http://api.example/t/blue.ssf\"/><theme show_name=\"Sky night\""
                + " author=\"Bo\" ssf_download_url=\"http://api.example/t/night.ssf\"/></root>");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void typedKeywordListsTheMatchingServerThemes() throws Exception {
        SogouIMETabActivity tabs = openTabs();
        ListView list = search(tabs, 1);

        // get() throws NoSuchElementException if no themesearch request reached the server.
        StubServer.Request request = server.received("/SogouServlet").stream()
                .filter(r -> "themesearch".equals(r.query.get("cmd"))).findFirst().get();
        assertEquals("sky", request.query.get("keyword"));
        List<Object> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) shown.add(list.getAdapter().getItem(i));
        assertEquals(List.of("Blue sky", "Sky night"), shown);

        // Position 1 is "Sky night"; the click starts the preview activity, and the shadow
        // captures the intent instead of launching it.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent preview = shadowOf(tabs).getNextStartedActivity();
        // Builds the preview from the captured intent, so it shows the theme that the click passed
        // along.
        ThemePreviewActivity opened = Robolectric.buildActivity(ThemePreviewActivity.class, preview).setup().get();
        assertEquals("Sky night", ((TextView) opened.findViewById(R.id.theme_name_view)).getText().toString());
        // Only the end of the author text is checked, since the shown text may carry more before
        // the name.
        assertTrue(((TextView) opened.findViewById(R.id.author_view)).getText().toString().endsWith("Bo"));
    }

    @Test
    public void fullPageIsFollowedByTheNextAtTheListEnd() throws Exception {
        StringBuilder page = new StringBuilder("<root>");
        // Twenty rows fill a page, which is what lets a next page be fetched.
        for (int i = 0; i < 20; i++) page.append("<theme show_name=\"Sky ").append(i).append("\"/>");
        server.put("cmd.themesearch", page.append("</root>").toString());
        ListView list = search(openTabs(), 20);
        // The reply is swapped before scrolling, so the follow-up request gets the single "Sky
        // last" theme.
        server.put("cmd.themesearch", "<root><theme show_name=\"Sky last\"/></root>");

        // Selecting row 19, the last one, brings the list end into view, which triggers the next
        // page.
        list.setSelection(19);
        waitFor(list, 21);
        assertEquals("Sky last", list.getAdapter().getItem(20));
        // skip(1) passes over the first search, leaving the follow-up request.
        StubServer.Request next = server.received("/SogouServlet").stream()
                .filter(r -> "themesearch".equals(r.query.get("cmd"))).skip(1).findFirst().get();
        // The follow-up starts where the first page ended: rows 20 up to 40, a page of 20.
        assertEquals("20", next.query.get("start"));
        assertEquals("40", next.query.get("end"));
    }

    private SogouIMETabActivity openTabs() {
        // Tab 0 is the theme tab.
        Intent open = new Intent(app, SogouIMETabActivity.class).putExtra("select_tab", 0);
        SogouIMETabActivity tabs = Robolectric.buildActivity(SogouIMETabActivity.class, open).setup().get();
        String title = app.getString(R.string.title_theme_manager_button_search);
        // Matches the shown TextView with id 3 whose text equals the search title; if none
        // matches, find returns null and the click throws.
        find(tabs.getWindow().getDecorView(), TextView.class,
                t -> t.getId() == 3 && title.contentEquals(t.getText())).performClick();
        return tabs;
    }

    /** Searches "sky" on the open search page and waits for the given number of rows. */
    private static ListView search(SogouIMETabActivity tabs, int rows) throws InterruptedException {
        View root = tabs.getWindow().getDecorView();
        // The first shown EditText under the root is the search box.
        EditText box = find(root, EditText.class, t -> true);
        box.setText("sky");
        // Submits the way the keyboard's search key would.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView list = find(root, ListView.class, t -> true);
        waitFor(list, rows);
        return list;
    }

    private static void waitFor(ListView list, int rows) throws InterruptedException {
        // A 10-second deadline. Running out does not fail here; the caller's assertions catch a
        // short list.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() < rows && System.currentTimeMillis() < end) {
            // Idling the main looper delivers posted results to the adapter, and the sleep gives
            // background work time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The first shown view of the type under the root that passes the test. */
    private static <T extends View> T find(View v, Class<T> type, Predicate<T> test) {
        // Searches depth-first, checking a view before its children. isShown also needs every
        // ancestor visible, and null comes back when nothing matches.
        if (type.isInstance(v) && v.isShown() && test.test(type.cast(v))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type, test);
                if (t != null) return t;
            }
        }
        return null;
    }
}
