/*
 * Checks the results panel that opens over the keyboard after a word is committed while the
 * FanLingxi setting is on. A local StubServer holds a test gateway key and answers searches with
 * XML given by each test. Most tests go through commitHiWithAnswer, which starts the server, opens
 * an online editor, changes the settings, and types and commits "hi". The test then waits up to 30
 * seconds for a popup holding the expected list and checks its rows. The @After method stops the
 * server and puts the settings back. One test builds a SuggestListPanel directly, and another
 * reads the engine's parsed result list rather than a panel.
 */
package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.settings.SettingManager;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;
import unnamed.GatewayTestKey;
import unnamed.NewsBrief;
import unnamed.PoiResult;
import unnamed.SuggestListPanel;

/**
 * With the server's FanLingxi switch on, a word typed and committed on the keyboard
 * is searched on the search server, and its results open over the keyboard, with a tab a kind in
 * the candidate bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SogouIMEFanLingxiPanelTest {
    /**
     * Set only in commitHiWithAnswer; the SuggestListPanel test never sets it, which is why stop()
     * checks for null.
     */
    private StubServer server;
    private ImeTestEditor editor;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
        // SettingManager.getInstance hands back a shared instance, so the switches each test turns
        // are reset here for the next test.
        SettingManager settings = SettingManager.getInstance(RuntimeEnvironment.getApplication());
        settings.setAllowDataConnection(false);
        settings.setFlxEnabled(false);
        settings.setCloudInputOn(true);
    }

    /** Types "hi" and commits it with space, the search server answering with the given items. */
    private void commitHiWithAnswer(String items) throws Exception {
        // Uses answer type "71" with a baikedict outtypes tag in front of the items; passing ""
        // gives an answer with no items, which the toast test relies on.
        commitHiWithAnswer("71", "<outtypes>baikedict</outtypes>" + items);
    }

    /** The same, the search server answering as the given type with the given XML. */
    private void commitHiWithAnswer(String type, String answer) throws Exception {
        server = StubServer.start();
        // The key from GatewayTestKey.install is stored on the server before the search answers
        // are registered.
        server.put("gateway.privatekey", GatewayTestKey.install());
        GatewayTestKey.answerSearches(server, type, answer);
        editor = ImeTestEditor.openOnline("com.example.notes");
        // the server's "fanlingxi" switch on; cloud input off, so that only the search goes out
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setFlxEnabled(true);
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setCloudInputOn(false);

        ImeTestKeys.type(editor.keyboard(), "hi");
        // Space commits the composed "hi"; the assert confirms the commit before any waiting on
        // the search.
        ImeTestKeys.tap(editor.keyboard(), ' ');
        assertEquals("hi", editor.getText().toString());
    }

    @Test
    public void aCommittedWordsResultsOpenOverTheKeyboard() throws Exception {
        commitHiWithAnswer("<item><summary>a greeting</summary></item>");
        // Polls until the latest popup contains hw_result_list, since a popup may exist before the
        // results panel does.
        ImeTestKeys.waitFor(() -> {
            PopupWindow shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.getContentView().findViewById(R.id.hw_result_list) != null;
        }, 30000);
        PopupWindow panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();

        // the typed letters are searched too ("input"); the committed word's search is "input3"
        assertTrue(server.received("/swc.php").stream().anyMatch(r -> "input3".equals(r.query.get("type"))));
        assertTrue(panel.isShowing());
        ListView list = panel.getContentView().findViewById(R.id.hw_result_list);
        // Header rows are subtracted, so an answer with one item element counts as 1.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        // The first item row sits right after the headers, at index getHeaderViewsCount().
        TextView title = list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.hw_result_item_title);
        // The row title shows the searched word "hi", not the item's summary text.
        assertEquals("hi", title.getText().toString());
        // the candidate bar shows the kinds' tab row
        assertTrue(editor.ime.getCandidateContainer().getExpandPanel().isViewVisible());
    }

    @Test
    public void anAnswerWithoutResultsIsToldInAToast() throws Exception {
        commitHiWithAnswer("");
        ImeTestKeys.waitFor(() -> ShadowToast.getLatestToast() != null, 30000);

        assertEquals(editor.ime.getString(R.string.ime_message_handler_0173), ShadowToast.getTextOfLatestToast());
        // No item means the tab row in the candidate bar is never shown.
        assertFalse(editor.ime.getCandidateContainer().getExpandPanel().isViewVisible());
    }

    /** Lays a page out at 480 by 800 and answers its list's rows. */
    private static int rowsAfterLayout(View page, int listId) {
        // EXACTLY specs at 480 by 800 give the list a fixed size, and layout creates its row
        // views. getChildCount then counts laid-out rows rather than adapter entries.
        page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 480, 800);
        return ((ListView) page.findViewById(listId)).getChildCount();
    }

    /** Waits for the results panel to show the list of the given id, and answers its page. */
    private static View shownPage(int listId) {
        ImeTestKeys.waitFor(() -> {
            PopupWindow shown = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return shown != null && shown.getContentView().findViewById(listId) != null;
        }, 30000);
        // Reads the latest popup again after the wait and returns its content view as the page.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void aMusicAnswersSongsShowWithTheirTitles() throws Exception {
        // Type "31" with a music tag fills the sdk_ime_expand_1_listview page; one songname
        // element gives one row.
        commitHiWithAnswer("31", "<outtypes>music</outtypes><item><songname>Rain</songname></item>");
        View page = shownPage(R.id.sdk_ime_expand_1_listview);

        assertEquals(1, rowsAfterLayout(page, R.id.sdk_ime_expand_1_listview));
        ListView list = page.findViewById(R.id.sdk_ime_expand_1_listview);
        assertEquals("Rain", ((TextView) list.getChildAt(0).findViewById(R.id.sdk_movie_title)).getText().toString());
    }

    @Test
    public void aShopAnswersShopsShowInRows() throws Exception {
        commitHiWithAnswer("11", "<outtypes>res</outtypes><business><name>Tea</name></business>"
                + "<business><name>Cafe</name></business>");
        View page = shownPage(R.id.results);

        // Two business elements give two rows in answer order, so row 1 holds "Cafe".
        assertEquals(2, rowsAfterLayout(page, R.id.results));
        ListView list = page.findViewById(R.id.results);
        assertEquals("Cafe", ((TextView) list.getChildAt(1).findViewById(R.id.hotwords_item_title)).getText().toString());
    }

    @Test
    public void aMapPageGivenNoPlacesShowsNoRows() {
        // Built directly, with no server or input method involved.
        SuggestListPanel panel = new SuggestListPanel(RuntimeEnvironment.getApplication());
        View page = panel.getContentView();
        panel.setItems(List.of(new PoiResult("Park")));
        assertEquals(1, rowsAfterLayout(page, R.id.result_list_panel3_02bf));
        // Setting an empty list after one place checks that the earlier row is dropped: 1 row,
        // then 0.
        panel.setItems(List.of());
        assertEquals(0, rowsAfterLayout(page, R.id.result_list_panel3_02bf));
    }

    @Test
    public void anArticleResultKeepsItsSource() throws Exception {
        commitHiWithAnswer("61", "<outtypes>baikedict</outtypes><item><title>Hello</title><source>Daily</source></item>");
        IMEInterface engine = IMEInterface.getInstance(RuntimeEnvironment.getApplication());
        // Waits on the engine's parsed list rather than a popup; its first entry is read as a
        // NewsBrief.
        ImeTestKeys.waitFor(() -> !engine.getFlxInfoList().isEmpty(), 30000);

        NewsBrief article = (NewsBrief) engine.getFlxInfoList().get(0);
        assertEquals("Hello", article.title);
        assertEquals("Daily", article.source);
    }
}
