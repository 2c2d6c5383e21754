/*
 * Checks that a download a page offers ends with the finished file opened by a VIEW intent, and
 * that the file holds exactly the bytes the stub server sent. One test starts from the web view's
 * download listener and answers the mobile-data warning. The other starts a download task
 * directly, with a third of the file already on disk, against a server that always sends the whole
 * file. Both use a 3000-byte payload where byte i is i mod 256, and both rely on opened to pump
 * the main looper until the opening intent appears.
 */
package sogou.mobile.explorer.hotwords;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;
import sogou.mobile.explorer.hotwords.mini.HotwordsMiniWebViewActivity;
import stubserver.StubServer;
import unnamed.HotwordsStringIds;
import unnamed.SettingsUtils;
import unnamed.ViewIdRes;

/**
 * A file a page offers is downloaded from its server after the mobile-data warning, then opened.
 */
@RunWith(RobolectricTestRunner.class)
public class PageDownloadTest {

    @Test
    public void offeredFileIsFetchedOnMobileDataAfterWarningAndOpened() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user agreed to network use; the page may write to storage
        SettingsUtils.setNetworkFlag(app, true);
        // Granted through the shadow application, so no runtime permission request comes up before
        // the file is written.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // (byte) i wraps every 256 positions, so neighbouring bytes always differ and a one-byte
        // shift or a cut-off end changes the compared array.
        byte[] pdf = new byte[3000];
        for (int i = 0; i < pdf.length; i++) {
            pdf[i] = (byte) i;
        }
        StubServer server = StubServer.start();
        try {
            server.putFile("/files/report.pdf", pdf);
            String url = "http://www.site.example/files/report.pdf";
            HotwordsMiniWebViewActivity activity = Robolectric.buildActivity(HotwordsMiniWebViewActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.site.example/"))).setup().get();
            // getWebView returns a container; the platform web view whose shadow holds the
            // registered download listener is its first child.
            android.webkit.WebView page = (android.webkit.WebView) ((ViewGroup) activity.getWebView()).getChildAt(0);

            // Calls the listener the page registered, as a link to a PDF attachment would, with
            // the real content length of 3000.
            shadowOf(page).getDownloadListener().onDownloadStart(url, "agent",
                    "attachment; filename=report.pdf", "application/pdf", pdf.length);
            // Robolectric's network is mobile data: the warning comes first, its button goes on
            AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            // The dialog text is compared with the app's no-wifi string, so the warning shown is
            // the mobile-data one and not some other dialog.
            assertEquals(app.getString(HotwordsStringIds.hotwords_dialog_download_no_wifi_message),
                    ((TextView) warning.findViewById(ViewIdRes.hotwords_dialog_content_txt_view)).getText().toString());
            // The positive button lets the download go ahead; opened then waits for the finished
            // file to be opened.
            warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            Intent opened = opened(app);
            assertNotNull("the finished file is opened", opened);
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            // The opened intent's data is a file path, and reading it back must give all 3000
            // bytes in order.
            assertArrayEquals(pdf, Files.readAllBytes(new File(opened.getData().getPath()).toPath()));
        } finally {
            server.stop();
        }
    }

    /** A third of the file is kept from an earlier try; the server sends it whole, as one without ranges does. */
    @Test
    public void resumedFileFromAServerWithoutRangesIsOpenedWhole() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingsUtils.setNetworkFlag(app, true);
        byte[] pdf = new byte[3000];
        for (int i = 0; i < pdf.length; i++) {
            pdf[i] = (byte) i;
        }
        StubServer server = StubServer.start();
        try {
            // The route always replies 200 with the whole body and never 206, whatever Range
            // header the client sends.
            server.route("www.site.example/files/notes.pdf", (s, r) -> new StubServer.Reply(200, "application/pdf", pdf));
            String url = "http://www.site.example/files/notes.pdf";
            // getWebDownloadFile gives the path the manager uses for this URL and name; writing
            // the first 1000 bytes there leaves a partial file for the task to find.
            try (FileOutputStream kept = new FileOutputStream(HotwordsDownloadManager.getWebDownloadFile(url, "notes.pdf"))) {
                kept.write(pdf, 0, 1000);
            }
            // Starts the task on the partial file; its warning dialog follows, and its positive
            // button is pressed next.
            HotwordsDownloadManager.getInstance().startWebDownloadTask(app, url, pdf.length, "notes.pdf", null,
                    "application/pdf", null, false);
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            Intent opened = opened(app);
            assertNotNull("the finished file is opened", opened);
            // Had the 200 reply been appended to the 1000 kept bytes, the file would be 4000 bytes
            // long; equality with the 3000 bytes shows the kept part was replaced.
            assertArrayEquals(pdf, Files.readAllBytes(new File(opened.getData().getPath()).toPath()));
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until an activity is started (the download runs on its own thread); returns its intent. */
    private static Intent opened(Application app) throws InterruptedException {
        Intent opened = null;
        // Up to 500 rounds of 20 ms real sleep plus 20 ms of looper time, so about 10 seconds of
        // waiting before giving up with null.
        for (int i = 0; i < 500 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // getNextStartedActivity removes the intent it returns, so each round sees only
            // activities started since the one before.
            opened = shadowOf(app).getNextStartedActivity();
        }
        return opened;
    }
}
