/*
 * Drives the result screen against a local StubServer that holds the gateway key and answers the
 * search path. Each case starts the server, reports a Wi-Fi connection with data allowed, and
 * builds the page from keyword and category extras. It then polls until the list for the answer's
 * type appears in the results container; answer() and firstRow() share this for the shop, song,
 * long-text and video cases. The leaving case instead holds the reply on a latch, so it can
 * destroy the page while the answer's message is still queued.
 */
package com.sohu.inputmethod.flx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.SogouIME;


import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;
import unnamed.GatewayTestKey;

/**
 * A search from the result screen: the keyword's frame goes through the search task to the search
 * server, and the results it answers are shown on the page.
 */
@RunWith(RobolectricTestRunner.class)
public class FanLingxiServerSearchTest {

    @Test
    public void keywordReachesTheServerAndItsResultsAreShown() throws Exception {
        StubServer server = StubServer.start();
        try {
            server.put("gateway.privatekey", GatewayTestKey.install());
            // Searches are answered with type 71 and one summary item; this pairs with the
            // hw_result_list layout awaited below and the tab checked at the end.
            GatewayTestKey.answerSearches(server, "71", "<item><summary>sunny</summary></item>");
            startOnline();

            Intent intent = new Intent().putExtra("keyword", "weather").putExtra("category", 2);
            FanLingxiResultActivity page = Robolectric.buildActivity(FanLingxiResultActivity.class, intent).setup().get();
            ViewGroup results = page.findViewById(R.id.fan_lingxi_result_activity_0071);
            // The answer arrives asynchronously, so the loop sleeps 50 ms and drains the main
            // looper up to 200 times, about ten seconds. It stops once the list is inflated.
            for (int i = 0; i < 200 && results.findViewById(R.id.hw_result_list) == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }

            // The first request to /swc.php carries type input1 and the category 2 from the
            // intent.
            StubServer.Request sent = server.received("/swc.php").get(0);
            assertEquals("input1", sent.query.get("type"));
            assertEquals("2", sent.query.get("category"));
            ListView list = results.findViewById(R.id.hw_result_list);
            // Subtracting the header views leaves the one item the server sent.
            assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
            // Position 1 is the first row after the header at position 0; its title shows the
            // keyword, not the summary text.
            TextView title = list.getAdapter().getView(1, null, list).findViewById(R.id.hw_result_item_title);
            assertEquals("weather", title.getText().toString());
            // the answer's type picks the tab
            assertTrue(page.findViewById(R.id.fan_lingxi_result_activity_0070).isSelected());
        } finally {
            server.stop();
        }
    }

    /** The user leaves the page while its answer waits to be shown: the closed page is left alone. */
    @Test
    public void leavingThePageWhileTheAnswerWaitsIsQuiet() throws Exception {
        StubServer server = StubServer.start();
        try {
            server.put("gateway.privatekey", GatewayTestKey.install());
            CountDownLatch left = new CountDownLatch(1);
            // The route blocks on the latch, so no reply can go out before the page is set up and
            // its handler fetched. An interrupted wait becomes an InterruptedIOException.
            server.route("cloud.example/swc.php", (s, r) -> {
                try {
                    left.await();
                } catch (InterruptedException e) {
                    throw new java.io.InterruptedIOException();
                }
                StubServer.Reply reply = StubServer.Reply.xml("<r><result><key>k</key><item><summary>sunny</summary></item></result></r>");
                reply.headers.put("type", "71");
                return reply;
            });
            startOnline();

            Intent intent = new Intent().putExtra("keyword", "k").putExtra("category", 2);
            ActivityController<FanLingxiResultActivity> page =
                    Robolectric.buildActivity(FanLingxiResultActivity.class, intent).setup();
            Handler handler = FanLingxiResultActivity.getHandler(page.get());
            // The latch is released only now, so the reply goes out after the page exists.
            left.countDown();
            // main-thread tasks run one at a time until the answer's page waits to be shown
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            // Main-thread tasks run one by one, with a 25 ms sleep whenever the queue is empty,
            // for up to 400 rounds. Because tasks run singly, the loop can stop while message 1 is
            // still queued rather than already handled.
            for (int i = 0; i < 400 && !handler.hasMessages(1); i++) {
                if (main.isIdle()) {
                    Thread.sleep(25);
                } else {
                    main.runOneTask();
                }
            }
            assertTrue(handler.hasMessages(1));
            // The page is torn down while message 1 waits. Idling the looper afterwards delivers
            // the message to the destroyed page, and the test passes if that raises nothing.
            page.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        } finally {
            server.stop();
        }
    }

    /** Searches through the stand-in server answering with the given type and items; returns the page. */
    private static FanLingxiResultActivity answer(String type, String items, int listId) throws Exception {
        StubServer server = StubServer.start();
        try {
            server.put("gateway.privatekey", GatewayTestKey.install());
            server.route("cloud.example/swc.php", (s, r) -> {
                // The given items sit inside a result element keyed k, and the type travels as a
                // reply header.
                StubServer.Reply reply = StubServer.Reply.xml("<r><result><key>k</key>" + items + "</result></r>");
                reply.headers.put("type", type);
                return reply;
            });
            startOnline();

            Intent intent = new Intent().putExtra("keyword", "k").putExtra("category", 2);
            FanLingxiResultActivity page = Robolectric.buildActivity(FanLingxiResultActivity.class, intent).setup().get();
            ViewGroup results = page.findViewById(R.id.fan_lingxi_result_activity_0071);
            // This is the same polling as in the first test, but it waits for the list id the
            // answer's type is expected to produce.
            for (int i = 0; i < 200 && results.findViewById(listId) == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            return page;
        } finally {
            // The server is stopped before the page is returned, once polling has ended.
            server.stop();
        }
    }

    private static View firstRow(FanLingxiResultActivity page, int listId) {
        ListView list = page.findViewById(listId);
        // Position 1 is the first data row after the list's header.
        return list.getAdapter().getView(1, null, list);
    }

    @Test
    public void shopAnswerShowsItsRowOnTheFirstTab() throws Exception {
        // A type 11 answer with one business fills candidate_panel_flx_list.
        FanLingxiResultActivity page = answer("11", "<business><name>Noodles</name><avg_price>35</avg_price>"
                + "<popular_dishes>a,b</popular_dishes></business>", R.id.candidate_panel_flx_list);
        View row = firstRow(page, R.id.candidate_panel_flx_list);
        assertEquals("Noodles", ((TextView) row.findViewById(R.id.list_item_input_flx_title)).getText().toString());
        // The price text is built from avg_price 35, with a currency sign in front and a
        // per-person suffix.
        assertEquals("\u00A5 35/\u4eba", ((TextView) row.findViewById(R.id.list_item_input_flx_price)).getText().toString());
        // a shop answer (type 11) selects the first tab
        assertTrue(page.findViewById(R.id.fan_lingxi_result_activity_0066).isSelected());
    }

    /** The parsed song name is the one its row shows; a trailing "(...)" is its vice name. */
    @Test
    public void songAnswerShowsTheSongNameInItsRow() throws Exception {
        FanLingxiResultActivity page = answer("31", "<item><songname>Moon(Live)</songname><singer>X</singer></item>",
                R.id.music_list);
        View row = firstRow(page, R.id.music_list);
        // "Moon(Live)" shows as "Moon", with the parenthesised part dropped from the row.
        assertEquals("Moon", ((TextView) row.findViewById(R.id.song_name)).getText().toString());
    }

    /** An answer that unpacks to more than 1 KB is read whole. */
    @Test
    public void longAnswerIsReadWhole() throws Exception {
        // 300 copies of "sunny " make 1800 characters, over 1 KB; the row still shows the key k as
        // its title.
        FanLingxiResultActivity page = answer("71", "<item><summary>" + "sunny ".repeat(300) + "</summary></item>",
                R.id.hw_result_list);
        View row = firstRow(page, R.id.hw_result_list);
        assertEquals("k", ((TextView) row.findViewById(R.id.hw_result_item_title)).getText().toString());
    }

    /** A video whose only photo is the vertical one is still shown. */
    @Test
    public void videoWithOnlyAVerticalPhotoIsShown() throws Exception {
        // The photos element holds only a v entry, yet the row appears with its title.
        FanLingxiResultActivity page = answer("21", "<item><title>Movie</title><photos><v>p.jpg</v></photos></item>",
                R.id.results_listview);
        View row = firstRow(page, R.id.results_listview);
        assertEquals("Movie", ((TextView) row.findViewById(R.id.result_summary)).getText().toString());
    }

    /** Data connections allowed, Wi-Fi up, and the input method's service created (not its input view). */
    private static void startOnline() {
        Context context = RuntimeEnvironment.getApplication();
        SettingManager.getInstance(context).setAllowDataConnection(true);
        SettingManager.getInstance(context).setNetworkPromptOn(false);
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Robolectric.buildService(SogouIME.class).create();
    }
}
