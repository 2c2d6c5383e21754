/*
 * Robolectric tests that drive the barcode result screen with intents shaped like the picture
 * scanner's output and check what the screen shows and does. Every test creates the SogouIME
 * service first; most hand ResultActivity a hand-built intent, while the shared-theme test lets
 * ScanPicActivity produce the intent from a picture the theme tab saved. Tests that go online
 * start a StubServer, turn on the data connection, and stop the server in a finally block. Work
 * that finishes later is awaited by sleeping and idling the main looper in bounded loops, with an
 * assertion after each loop to report a timeout.
 */
package com.sohu.inputmethod.dimensionalbarcode.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sohu.inputmethod.dimensionalbarcode.scanpic.ScanPicActivity;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.ThemeManagerTab;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.ImeTestEditor;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.SogouIMETabActivity;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;
import unnamed.ThemeItem;

/** The result screen shows a decoded barcode text and its button sends it to the editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BarcodeResultTest {

    /** The keyboard each test starts begins as in a new process, reading this test's settings. */
    @Before
    public void newProcess() {
        ImeTestEditor.prepare();
    }

    /**
     * Starts the keyboard on a plain text EditText, opens the result screen on a decoded plain QR
     * text, and checks that the action button both closes the screen and commits the text into
     * that editor.
     */
    @Test
    public void decodedTextIsShownAndSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SogouIME ime = Robolectric.buildService(SogouIME.class).create().get();
        // buildService(...).create() only runs onCreate, so the input view is made by hand before
        // input starts.
        ime.onCreateInputView();
        EditText editor = new EditText(app);
        EditorInfo info = new EditorInfo();
        info.inputType = InputType.TYPE_CLASS_TEXT;
        // The connection comes from the EditText, so whatever the IME commits ends up in the
        // editor checked at the end.
        InputConnection ic = editor.onCreateInputConnection(info);
        // doStartInput cannot be reached from here, so reflection calls it; the connection and
        // EditorInfo are bound to the service (restarting false) before onStartInputView, giving
        // the result screen's commit a current target.
        Method start = InputMethodService.class.getDeclaredMethod("doStartInput",
                InputConnection.class, EditorInfo.class, boolean.class);
        start.setAccessible(true);
        start.invoke(ime, ic, info, false);
        ime.onStartInputView(info, false);

        // the intent the picture scan sends for a decoded text
        Result decoded = new Result("hello barcode", null, null, BarcodeFormat.QR_CODE);
        // The extras mirror the scanner's: typeOf classifies the decoded text, toAgent wraps the
        // zxing Result, and decode_pic is true as for a picture scan.
        Intent result = new Intent(app, ResultActivity.class)
                .putExtra("TYPE", ScanPicActivity.typeOf(decoded.getText()))
                .putExtra("decode_pic", true)
                .putExtra("result", ScanPicActivity.toAgent(decoded));
        // setup() runs create, start and resume, so the views looked up next already exist.
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        TextView shown = screen.findViewById(R.id.content_text);
        assertEquals("hello barcode", shown.getText().toString());
        // A single click must both finish the screen and deliver the text, which the last
        // assertion reads back from the editor.
        screen.findViewById(R.id.action_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("hello barcode", editor.getText().toString());
    }

    /** The theme tab's share code, scanned from its saved picture, opens the theme result. */
    @Test
    public void sharedThemeCodeOpensTheThemeResult() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created but not kept; only its creation matters here.
        Robolectric.buildService(SogouIME.class).create();
        // Makes AsyncTask work run inline on the thread that submits it, so the encoding work does
        // not wait on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SogouIMETabActivity tabs = Robolectric.buildActivity(SogouIMETabActivity.class).setup().get();
        tabs.createThemeView();
        ThemeManagerTab tab = SogouIMETabActivity.getThemeManager(tabs);
        ThemeItem theme = new ThemeItem();
        theme.id = "7";
        theme.name = "蓝天 Blue sky";
        theme.author = "Ann";
        // The picture read back later is named after this file, with blue.ssf becoming blue.png.
        theme.filePath = app.getFilesDir() + "/blue.ssf";
        tab.encodeThemeToQrCode(theme, true);
        // Polls at most 100 times at 50 ms, about 5 seconds, idling the main looper each time so
        // posted UI work runs; the assertion after the loop reports a popup that never showed.
        for (int i = 0; i < 100 && !ThemeManagerTab.getPreviewPopup(tab).isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(ThemeManagerTab.getPreviewPopup(tab).isShowing());

        File saved = new File(Environment.SYSTEM_DIMCODE_SCAN_PATH_SD + "blue.png");
        // Only create() is run; the decoded result then shows up as a started activity on the
        // application, which the loop below collects.
        Robolectric.buildActivity(ScanPicActivity.class,
                new Intent(app, ScanPicActivity.class).setData(Uri.fromFile(saved))).create();
        Intent result = null;
        // Same 100 × 50 ms budget; if nothing starts, result stays null and the next line fails.
        for (int i = 0; i < 100 && result == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            result = shadowOf(app).getNextStartedActivity();
        }
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        TextView shown = screen.findViewById(R.id.content_text);
        // The decoded theme code lays out the id, name and author on separate lines; the mixed
        // Chinese and Latin name checks that non-ASCII text survives encoding and decoding.
        assertEquals("ID:7\n蓝天 Blue sky\nAnn", shown.getText().toString());
        // the theme view with its download bar, not the text view's send button
        assertNotNull(screen.findViewById(R.id.progress_bar));
        assertNull(screen.findViewById(R.id.action_button));
    }

    /** The keyboard has started, and the user allowed it the network and is not asked again. */
    private static Application onlineKeyboard() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(SogouIME.class).create();
        SettingManager.getInstance(app).setAllowDataConnection(true);
        SettingManager.getInstance(app).setNetworkPromptOn(false);
        return app;
    }

    /** Opens the result screen on a scanned theme code; waits until it says the theme is downloaded. */
    private static void scanThemeAndWaitForTheDownload(Application app, String code) throws Exception {
        // Unlike the first test, no decode_pic extra is set here.
        Intent result = new Intent(app, ResultActivity.class)
                .putExtra("TYPE", ScanPicActivity.typeOf(code))
                .putExtra("result", ScanPicActivity.toAgent(new Result(code, null, null, BarcodeFormat.QR_CODE)));
        ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        TextView status = screen.findViewById(R.id.status_text);
        String done = app.getString(R.string.theme_scan_download_done);
        // Up to 250 tries at 20 ms, about 5 seconds; contentEquals compares against the
        // CharSequence without converting it.
        for (int i = 0; i < 250 && !done.contentEquals(status.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails with the last status shown if the download never reported done.
        assertEquals(done, status.getText().toString());
    }

    /** A theme code naming the theme file's address downloads it on the result screen. */
    @Test
    public void themeCodeWithAnAddressDownloadsTheTheme() throws Exception {
        Application app = onlineKeyboard();
        StubServer server = StubServer.start();
        try {
            // 3000 zero bytes; the exact length is checked after the download.
            server.putFile("/theme/sky.ssf", new byte[3000]);
            // A code starting with URL: carries the theme file's address, followed by the name and
            // author lines.
            scanThemeAndWaitForTheDownload(app, "URL:http://api.example/theme/sky.ssf\nBlue sky\nAnn");
            // The file is saved under the theme scan folder with the last segment of the address,
            // sky.ssf, as its name.
            assertEquals(3000, new File(Environment.SYSTEM_THEME_SCAN_PATH_SD + "sky.ssf").length());
        } finally {
            server.stop();
        }
    }

    /** A theme code naming only the theme's id downloads it from the by-id address. */
    @Test
    public void themeCodeWithAnIdDownloadsTheTheme() throws Exception {
        Application app = onlineKeyboard();
        StubServer server = StubServer.start();
        try {
            // the theme server gives the theme file it holds under the asked id
            server.putFile("/theme/7.ssf", new byte[2000]);
            // The handler reads skin_id from the query: skin_id=7 maps to /theme/7.ssf and returns
            // its 2000 bytes, while an id with no file gets a 404 with the text "no theme".
            server.route("api.example/theme/download", (s, r) -> s.file("/theme/" + r.query.get("skin_id") + ".ssf") == null
                    ? StubServer.Reply.text(404, "text/plain", "no theme")
                    : new StubServer.Reply(200, "application/octet-stream", s.file("/theme/" + r.query.get("skin_id") + ".ssf")));
            scanThemeAndWaitForTheDownload(app, "ID:7\nBlue sky\nAnn");
            // The first request recorded for /theme/download must have asked for id 7.
            assertEquals("7", server.received("/theme/download").get(0).query.get("skin_id"));
            // The saved file's name is not fixed by the test, so it looks for any .ssf file
            // holding exactly 2000 bytes.
            File[] themes = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD).listFiles((dir, name) -> name.endsWith(".ssf"));
            assertTrue(java.util.Arrays.stream(themes).anyMatch(f -> f.length() == 2000));
        } finally {
            server.stop();
        }
    }

    /** A scanned link the QR server knows as an app: the button downloads it and opens the installer. */
    @Test
    public void appLinkDownloadsTheAppAndOpensItsInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(SogouIME.class).create();
        SettingManager.getInstance(app).setAllowDataConnection(true);
        StubServer server = StubServer.start();
        try {
            // 40,000 bytes from a Random seeded with 3 are nonzero and the same on every run, so
            // the byte-for-byte comparison at the end catches a truncated or partly flushed file.
            byte[] apk = new byte[40_000];
            new java.util.Random(3).nextBytes(apk);
            server.putFile("/apk/notes.apk", apk);
            // Any request under api.example/qr/ gets this reply, which describes the link as an
            // app with a name, package name, version code and detail text.
            server.route("api.example/qr/", (s, r) -> StubServer.Reply.xml("<root><qrapk apk_name=\"Notes\""
                    + " apk_packagename=\"org.example.notes\" apk_versioncode=\"3\" apk_logo_url=\"null\""
                    + " apk_detail_message=\"A notebook\"/></root>"));
            String link = "http://api.example/apk/notes.apk";
            Intent result = new Intent(app, ResultActivity.class)
                    .putExtra("TYPE", ScanPicActivity.typeOf(link))
                    .putExtra("result", ScanPicActivity.toAgent(new Result(link, null, null, BarcodeFormat.QR_CODE)));
            ResultActivity screen = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
            TextView shown = screen.findViewById(R.id.content_text);
            // Waits up to about 5 seconds for the server's answer to replace the shown link.
            for (int i = 0; i < 250 && !shown.getText().toString().startsWith("Notes"); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The screen shows the app name, then the detail message on the next line.
            assertEquals("Notes\nA notebook", shown.getText().toString());

            screen.findViewById(R.id.extra_button).performClick();
            Intent install = null;
            // This loop only sleeps and reads started activities; it does not idle the main
            // looper.
            for (int i = 0; i < 250 && install == null; i++) {
                Thread.sleep(20);
                install = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(install);
            // The installer is opened with the Android package-archive MIME type.
            assertEquals("application/vnd.android.package-archive", install.getType());
            File saved = new File(install.getData().getPath());
            // The file name is the package name and version code from the XML reply:
            // org.example.notes, then _3, then .apk.
            assertEquals("org.example.notes_3.apk", saved.getName());
            // the download thread flushes its last buffer when it closes the file, just after the installer starts
            for (int i = 0; i < 250 && !java.util.Arrays.equals(apk, java.nio.file.Files.readAllBytes(saved.toPath())); i++) {
                Thread.sleep(20);
            }
            assertTrue(java.util.Arrays.equals(apk, java.nio.file.Files.readAllBytes(saved.toPath())));
        } finally {
            server.stop();
        }
    }
}
