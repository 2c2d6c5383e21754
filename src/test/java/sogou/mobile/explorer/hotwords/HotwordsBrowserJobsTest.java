/*
 * Exercises the browser parts used by the input method. The mini browser activity loads the
 * intent's address and any address the BrowserController singleton asks for. Its toolbar moves
 * through the page history, and a page title is passed back to the caller's callback. A web
 * download whose file is already complete is opened rather than downloaded again. The fixed
 * notification's settings tap starts the settings activity. Checks read the platform WebView's
 * shadow and the application's queue of started activities.
 */
package sogou.mobile.explorer.hotwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;
import sogou.mobile.explorer.hotwords.fixednotification.HotwordsFixedNotificationReceiver;
import sogou.mobile.explorer.hotwords.fixednotification.HotwordsFixedNotificationSettingActivity;
import sogou.mobile.explorer.hotwords.mini.HotwordsMiniWebViewActivity;
import unnamed.BrowserController;
import unnamed.DownloadReporter;

/** The mini browser, a page download that is already complete, and the fixed notification's taps. */
@RunWith(RobolectricTestRunner.class)
public class HotwordsBrowserJobsTest {

    /**
     * The browser kit's WebView is cast to a ViewGroup whose first child is the platform WebView.
     * The shadow checks below need that platform type.
     */
    private static android.webkit.WebView platformView(com.tencent.smtt.sdk.WebView view) {
        return (android.webkit.WebView) ((ViewGroup) view).getChildAt(0);
    }

    @Test
    public void miniBrowserOpensTheIntentPageAndLoadsWhatTheControllerAsks() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.example.com/news"));
        HotwordsMiniWebViewActivity activity = Robolectric.buildActivity(HotwordsMiniWebViewActivity.class, intent)
                .setup().get();
        // The intent's address is loaded during setup.
        assertEquals("http://m.example.com/news", shadowOf(platformView(activity.getWebView())).getLastLoadedUrl());

        // The address is given without a scheme.
        BrowserController.getInstance().loadMiniWebViewUrl("m.example.com/sports", null);

        assertEquals("http://m.example.com/sports", shadowOf(platformView(activity.getWebView())).getLastLoadedUrl());
    }

    @Test
    public void miniToolbarGoesBackAndForward() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.example.com/news"));
        HotwordsMiniWebViewActivity activity = Robolectric.buildActivity(HotwordsMiniWebViewActivity.class, intent)
                .setup().get();
        BrowserController.getInstance().loadMiniWebViewUrl("http://m.example.com/sports", null);
        android.webkit.WebView page = platformView(activity.getWebView());
        // the pages the web engine went through
        shadowOf(page).pushEntryToHistory("http://m.example.com/news");
        // The two pushes put news before sports in the shadow history, so back and forward have
        // entries to move between.
        shadowOf(page).pushEntryToHistory("http://m.example.com/sports");

        // Going back from sports leads to news, and then forward returns to sports.
        activity.findViewById(com.sohu.inputmethod.sogou.R.id.hotwords_go_back).performClick();
        assertEquals("http://m.example.com/news", page.getUrl());
        activity.findViewById(com.sohu.inputmethod.sogou.R.id.hotwords_forward).performClick();
        assertEquals("http://m.example.com/sports", page.getUrl());
    }

    @Test
    public void miniBrowserPageTitleReachesTheCallerThatAskedForThePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.example.com/news"));
        HotwordsMiniWebViewActivity activity = Robolectric.buildActivity(HotwordsMiniWebViewActivity.class, intent)
                .setup().get();
        // A one-element array lets the lambda store the title, since a lambda cannot assign a
        // local variable.
        final String[] told = new String[1];
        BrowserController.getInstance().loadMiniWebViewUrl("http://m.example.com/weather", title -> told[0] = title);
        android.webkit.WebView page = platformView(activity.getWebView());

        // The title is reported through the chrome client the activity installed on the platform
        // view.
        shadowOf(page).getWebChromeClient().onReceivedTitle(page, "Weather today");

        assertEquals("Weather today", told[0]);
        // The controller also keeps the title, and consuming it returns the same text.
        assertEquals("Weather today", BrowserController.getInstance().consumeMiniWebViewText());
    }

    @Test
    public void aCompletePageDownloadOpensInsteadOfLoadingAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://files.example.com/guide.pdf";
        File file = HotwordsDownloadManager.getWebDownloadFile(url, "guide.pdf");
        // The file is written with 64 bytes, matching the total size reported next, so the file on
        // disk is complete.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        DownloadReporter.reportTotalSize(app, file.toString(), 64);

        // The expected size, 64, matches the recorded total.
        HotwordsDownloadManager.getInstance().startWebDownloadTask(app, url, 64, "guide.pdf", null,
                "application/pdf", null, false);

        // An ACTION_VIEW on the file's URI is started instead of a new download.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.fromFile(file), opened.getData());
    }

    @Test
    public void fixedNotificationSettingsIconOpensItsSettings() {
        Application app = RuntimeEnvironment.getApplication();
        Intent tap = new Intent("sogou.mobile.explorer.hotwords.action.fixed.notification.setting.click");
        // The explicit class name sends the broadcast only to the fixed notification receiver.
        tap.setClassName(app, HotwordsFixedNotificationReceiver.class.getName());
        app.sendBroadcast(tap);
        // Idling the main looper delivers the broadcast before the started activities are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(HotwordsFixedNotificationSettingActivity.class.getName(), started.getComponent().getClassName());
        // A receiver has no activity task of its own, so Android requires FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
