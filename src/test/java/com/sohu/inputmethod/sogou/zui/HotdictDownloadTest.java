/*
 * Tests the hot dictionary against a local StubServer that answers the update request for
 * api.example. The first test checks that the answer's cell dictionary is saved, built in with its
 * word count stored, and that tapping the page's download button saves the file. The second sends
 * the upgrade receiver's broadcast and checks that the new page's picture is kept. Before each
 * test, start brings up the server, sets the paths, resets the settings singleton and allows data
 * use without a prompt; stop shuts the server down afterwards. waitFor polls each result that
 * arrives asynchronously.
 */
package com.sohu.inputmethod.sogou.zui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

/**
 * The hot dictionary page comes from the update server with this week's hot cell dictionary, which
 * is fetched, checked and built into the engine; a tap on the page's download entry fetches its file.
 * The daily check fetches a new page's pictures in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class HotdictDownloadTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared width and height attributes spliced into each view of the pages below.
     */
    private static final String SIZE = " android:layout_width=\"match_parent\" android:layout_height=\"wrap_content\"";
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start();
        // The server is given whatever unnamed.GatewayTestKey.install returns, under the name
        // gateway.privatekey.
        server.put("gateway.privatekey", unnamed.GatewayTestKey.install());
        Environment.init(app);
        // the settings store keeps the first Context it is given; this test reads its own
        java.lang.reflect.Field settings = com.sohu.inputmethod.settings.SettingManager.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        // Data connections are allowed and the network prompt is off, so fetches go ahead without
        // waiting on a dialog.
        com.sohu.inputmethod.settings.SettingManager.getInstance(app).setAllowDataConnection(true);
        com.sohu.inputmethod.settings.SettingManager.getInstance(app).setNetworkPromptOn(false);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pageAndHotDictionaryComeFromServerAndTapDownloads() throws Exception {
        byte[] apk = "words-app".getBytes(StandardCharsets.UTF_8);
        server.putFile("/hot/words.apk", apk);
        // External storage is reported as mounted while the download is handled.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // a cell dictionary in the engine stand-in's format: head, empty line, two words
        byte[] scel = "week\n\nsun\nmoon\n".getBytes(StandardCharsets.UTF_16LE);
        server.putFile("/hot/week.scel", scel);
        // Deleting the kept page means no page left by another test is on disk when the screen
        // starts.
        new File(Environment.HOTDICT_CACHED_PATH, Environment.HOTDICT_XML_NAME).delete();
        // the update answer: its date, this week's hot cell dictionary, and the page with one download entry
        String page = "<root xmlns:android=\"http://schemas.android.com/apk/res/android\""
                + " xmlns:sogouime=\"http://schemas.example/sogouime\"><date>20261215</date><celldict cell_url=\"http://api.example/hot/week.scel\""
                + " cell_md5=\"" + StubServer.md5(scel) + "\" cell_name=\"week\" cell_type=\".scel\"/>"
                + "<HotdictView" + SIZE + " android:orientation=\"vertical\"><RelativeLayout" + SIZE
                + " sogouime:apkad_position=\"1\"><Button" + SIZE + " android:text=\"Get\""
                + " sogouime:action_download=\"http://api.example/hot/words.apk\" sogouime:file_name=\"words.apk\""
                + " sogouime:file_type=\"apk\" sogouime:dialog_title=\"Words\"/></RelativeLayout></HotdictView></root>";
        server.route("api.example/update/update.gif", (srv, request) -> StubServer.Reply.xml(page));
        Intent start = new Intent(app, HotdictActivity.class);
        HotdictActivity screen = Robolectric.buildActivity(HotdictActivity.class, start).setup().get();
        // A one-element array lets the lambda below store the button it finds.
        Button[] get = new Button[1];
        waitFor(() -> (get[0] = find(screen.findViewById(R.id.hotdict_container))) != null);
        File hot = new File(Environment.HOT_CELL_DICT_PATH, "hotcell_dict.scel");
        waitFor(hot::exists);
        assertArrayEquals(scel, Files.readAllBytes(hot.toPath()));
        // built into the engine's extension dictionary and switched on: its word count is kept
        waitFor(() -> android.preference.PreferenceManager.getDefaultSharedPreferences(app)
                .getInt(app.getString(R.string.pref_count_f), -1) == 2);

        get[0].performClick();
        File saved = new File(Environment.FILE_DOWNLOAD_PATH, "words.apk");
        // The test waits for the file and also for the button's text to become the
        // message_handler_01c1 string, so the click has been fully handled.
        waitFor(() -> saved.exists() && app.getString(R.string.message_handler_01c1).contentEquals(get[0].getText()));
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        // The server's log proves the file came over the network from the page's URL.
        assertEquals("/hot/words.apk", server.received("/hot/words.apk").get(0).path);
    }

    @Test
    public void dailyCheckFetchesTheNewPagesPicturesInTheBackground() throws Exception {
        byte[] pic = "picture".getBytes(StandardCharsets.UTF_8);
        server.putFile("/hot/pic.png", pic);
        String page = "<root xmlns:android=\"http://schemas.android.com/apk/res/android\"><date>20261216</date>"
                + "<HotdictView" + SIZE + "><ImageView" + SIZE + " android:tag=\"http://api.example/hot/pic.png\"/>"
                + "</HotdictView></root>";
        server.route("api.example/update/update.gif", (srv, request) -> StubServer.Reply.xml(page));

        // the upgrade alarm's broadcast: the check runs as a background request
        app.sendBroadcast(new Intent(app, com.sohu.inputmethod.settings.AutoUpgradeReceiver.class));
        File kept = new File(Environment.HOTDICT_CACHED_PATH, "hotpic.png");
        // The test waits on the length and not just on existence, because the file can exist
        // before all its bytes are written.
        waitFor(() -> kept.length() == pic.length);
        assertArrayEquals(pic, Files.readAllBytes(kept.toPath()));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds give 25 s of looper time and at least 5 s of real sleep. If the
        // condition never holds, the final assertion fails with no message.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Button find(View v) {
        // Depth-first search that returns the first Button found. The loop's instanceof check
        // stops the search at leaves that are not groups.
        if (v instanceof Button) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = find(((ViewGroup) v).getChildAt(i));
            if (b != null) {
                return b;
            }
        }
        return null;
    }
}
