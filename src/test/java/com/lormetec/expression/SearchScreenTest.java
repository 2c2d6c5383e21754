/*
 * Runs LormetecSearchActivity against a StubServer whose route for api.example/query answers with
 * a JSON array of two results, the second of which has only an imageLink. One test opens the
 * screen with a searchContent extra and polls until the results appear, expecting a count label of
 * 2. Another replaces the route with an HTTP 500 reply and expects the no-network tip, and a third
 * builds a SearchListViewAdapter by hand to check how a row lays out its cells. setUp installs the
 * route again before every test, and tearDown stops the server.
 */
package com.lormetec.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lormetec.adapter.SearchListViewAdapter;
import com.lormetec.bitmap.util.ImageFetcher;
import com.lormetec.callback.GridViewClickCallBack;
import com.lormetec.constant.ImageInfo;
import com.lormetec.util.TGLResource;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The picture search screen opens on the words it was given and shows how many pictures the server found. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start();
        // The handler ignores its two arguments and gives the same reply to every request.
        server.route("api.example/query", (s, r) -> StubServer.Reply.json(
                "[{\"name\":\"cat\",\"imageLink\":\"http://img-cdn.example/pic/cat.gif\",\"shortLink\":\"http://s.example/c\"},"
                + "{\"imageLink\":\"http://img-cdn.example/pic/cat2.gif\"}]"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensOnTheGivenWordsAndShowsTheCount() throws Exception {
        Intent intent = new Intent().putExtra("searchContent", "cat");
        LormetecSearchActivity a = Robolectric.buildActivity(LormetecSearchActivity.class, intent).setup().get();
        assertFalse(a.isFinishing());
        assertEquals("cat", ((EditText) a.findViewById(TGLResource.id("tgl_edit_search", a))).getText().toString());

        View content = a.findViewById(TGLResource.id("tgl_sogou_expression_content", a));
        // Polls up to 100 x 20 ms, idling the main looper each round so the reply can be shown.
        for (int i = 0; i < 100 && content.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(TGLResource.id("tgl_search_pull_refresh_view", a)).getVisibility());
        // The count of 2 equals the number of array entries, including the one without a name or
        // shortLink.
        assertEquals("2", ((TextView) a.findViewById(TGLResource.id("tgl_sogou_expression_count", a))).getText().toString());
    }

    @Test
    public void aRowOfAnAdapterGivenItsListShowsItsPictures() {
        LormetecSearchActivity a = Robolectric.buildActivity(LormetecSearchActivity.class, new Intent()).setup().get();
        ImageInfo cat = new ImageInfo();
        cat.setYuntuUrl("http://img-cdn.example/pic/cat.gif");
        // A list with two items, a callback that does nothing, and the arguments 100, "2" and "0"
        // as they stand.
        SearchListViewAdapter adapter = new SearchListViewAdapter(a, new ArrayList<>(Arrays.asList(cat, cat)),
                new GridViewClickCallBack() {
                    public void shareImage(ImageInfo image, String path, int position) {}
                    public void updateHasOperation() {}
                }, new ImageFetcher(a, 100), "2", "0");
        View row = adapter.getView(0, null, new FrameLayout(a));
        assertEquals(View.VISIBLE, row.findViewById(TGLResource.id("tgl_gridview_item_touch_view1", a)).getVisibility());
        // INVISIBLE rather than GONE keeps the second cell's space in the row.
        assertEquals(View.INVISIBLE, row.findViewById(TGLResource.id("tgl_gridview_item_touch_view2", a)).getVisibility());
    }

    @Test
    public void aFailedSearchShowsTheNoNetworkTip() throws Exception {
        // Replaces the route from setUp for this test only; setUp runs again before each test.
        server.route("api.example/query", (s, r) -> StubServer.Reply.text(500, "text/plain", "error"));
        Intent intent = new Intent().putExtra("searchContent", "cat");
        LormetecSearchActivity a = Robolectric.buildActivity(LormetecSearchActivity.class, intent).setup().get();
        View tip = a.findViewById(TGLResource.id("tgl_tips_no_network", a));
        // Polls up to 100 x 20 ms for the tip, idling the main looper each round.
        for (int i = 0; i < 100 && tip.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, tip.getVisibility());
    }
}
