/*
 * Robolectric tests that run the home activity against a local stub server and check two
 * network-driven results: an alive report sent while the keyboard service exists, and a feed whose
 * search hint and hot word fill the first page. Setup starts a fresh server for each test and
 * clears the cached settings and keyboard singletons. It then allows data, turns the network
 * prompt off and grants phone-state and storage permissions, so the home screen builds its pages
 * instead of asking for permissions. Because both results arrive asynchronously, the tests poll
 * the main looper; helpers find a view by its text and climb to the ancestor that handles clicks.
 */
package com.sohu.inputmethod.sogou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouIMEHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import sogou.mobile.explorer.hotwords.HotwordsInsideWebViewActivity;

import stubserver.StubServer;

/**
 * The home page's first page shows the server's recommendation feed, and its entries open what they name;
 * opening the home screen while the keyboard runs reports the app alive to the statistics server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeRecommendFeedTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void start() throws Exception {
        // A new server for each test, stopped in the @After method, so routes and received
        // requests never carry over between tests.
        server = StubServer.start();
        // Clearing the singleton makes the next getInstance(app) build settings bound to this
        // test's application.
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        // a keyboard service left by an earlier test belongs to that test's application
        ReflectionHelpers.setStaticField(com.sohu.inputmethod.sogou.zui.SogouIME.class, "instance", null);
        // Written before any activity is built, so the home screen reads these values when it is
        // created.
        SettingManager.getInstance(app).setAllowDataConnection(true);
        SettingManager.getInstance(app).setNetworkPromptOn(false);
        // Without these grants the home screen asks for permissions and adds no pages, as
        // HomeScreensPagesTest shows.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void homeScreenReportsTheAppAliveWhileTheKeyboardRuns() throws Exception {
        // The server answers the key lookup with whatever the test key helper installs, and the
        // report path gets an empty 200 GIF reply.
        server.put("gateway.privatekey", unnamed.GatewayTestKey.install());
        server.route("pingback.example/alive/androidappalive.gif",
                (srv, r) -> StubServer.Reply.text(200, "image/gif", ""));
        // Created but not destroyed until the finally block, so the service exists while the home
        // screen opens.
        org.robolectric.android.controller.ServiceController<com.sohu.inputmethod.sogou.zui.SogouIME> ime =
                Robolectric.buildService(com.sohu.inputmethod.sogou.zui.SogouIME.class).create();
        try {
            Robolectric.buildActivity(SogouIMEHomeActivity.class).setup();
            // Polls at most 200 times with 50 ms sleeps, about 10 seconds, idling the main looper
            // each time so posted callbacks run; it stops as soon as one report arrives.
            for (int i = 0; i < 200 && server.received("/alive/androidappalive.gif").isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Exactly one report is expected, so a duplicate sent during the wait also fails the
            // test.
            assertEquals(1, server.received("/alive/androidappalive.gif").size());
        } finally {
            // The service is destroyed even when the assertion fails.
            ime.destroy();
        }
    }

    @Test
    public void theFeedFillsTheFirstPageAndItsEntriesOpenTheirScreens() throws Exception {
        // The searchbox hint_text is expected in the header, and the hotword's text and link
        // become a clickable entry.
        server.put("cmd.mainpage", "<root><date>20260101</date><searchbox hint_text=\"weather today\"/>"
                + "<hotdict title=\"Hot words\"><hotword text=\"tea\" link=\"http://www.site.example/tea\"/></hotdict></root>");
        SogouIMEHomeActivity home = Robolectric.buildActivity(SogouIMEHomeActivity.class).setup().get();
        TextView header = home.findViewById(R.id.recom_entry_header_text);
        // Same 200 × 50 ms polling bound as the alive test, waiting for the feed to replace the
        // header text.
        for (int i = 0; i < 200 && !"weather today".contentEquals(header.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("weather today", header.getText().toString());

        // The listener may sit on a container rather than on the TextView holding "tea", so the
        // click goes to the nearest ancestor that has one.
        clickable(find(home.getWindow().getDecorView(), "tea")).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the header click
        // below is checked on a fresh entry.
        Intent word = shadowOf(app).getNextStartedActivity();
        assertEquals(HotwordsInsideWebViewActivity.class.getName(), word.getComponent().getClassName());
        assertEquals("http://www.site.example/tea", word.getDataString());

        header.performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(com.sohu.inputmethod.sogou.zui.home.SogouSearchActivity.class.getName(), search.getComponent().getClassName());
        // The header passes hint_from_server=true because its hint came from the feed.
        assertTrue(search.getBooleanExtra("hint_from_server", false));
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * string, or null if none matches; contentEquals compares the CharSequence without converting
     * styled text.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Walks up the parents until one has a click listener; this assumes such an ancestor exists
     * below the window root.
     */
    private static View clickable(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }
}
