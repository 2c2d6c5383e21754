package com.sohu.inputmethod.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The platform app list: fetched from the platform server when the screen opens, shown one row per
 * app, a tap on an app not yet downloaded asks to download it, and a server without a list gives
 * the error page.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformAppDownloadTest {

    private static final String LIST = "<applist>"
            + "<app type=\"0\" app_name=\"Notes\" package_name=\"com.example.notes\" version_code=\"3\""
            + " size=\"1 MB\" download_url=\"http://api.example/platform/notes.apk\" brief_desc=\"Write notes\"/>"
            + "<app type=\"0\" app_name=\"Maps\" package_name=\"com.example.maps\" version_code=\"7\""
            + " size=\"4 MB\" download_url=\"http://api.example/platform/maps.apk\" brief_desc=\"Find places\"/>"
            + "</applist>";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the user allowed the keyboard to use the network and is not asked again: while the
        // question is open, the service parks the list request (type 24) for the keyboard to ask
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setAllowDataConnection(true);
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setNetworkPromptOn(false);
        server = StubServer.start();
        // one list request at a time: one an earlier screen left queued would answer that screen, not this one
        for (int i = 0; i < 500 && com.sohu.inputmethod.internet.BackgroundService.getInstance(
                RuntimeEnvironment.getApplication()).findRequest(24) != -1; i++) {
            Thread.sleep(20);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (the list is fetched on worker threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listFromServerIsShownAndTapAsksToDownload() throws Exception {
        server.putFile("/platform/applist.xml", LIST.getBytes(StandardCharsets.UTF_8));
        PlatformAppDownloadActivity activity = Robolectric.buildActivity(PlatformAppDownloadActivity.class).setup().get();

        waitFor(() -> {
            ListView l = (ListView) activity.findViewById(R.id.platform_app_download_list);
            return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 2;
        });
        ListView list = (ListView) activity.findViewById(R.id.platform_app_download_list);
        assertNotNull("the list page replaces the downloading page", list);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Notes", text(first, R.id.platform_app_item_name));
        assertEquals("1 MB", text(first, R.id.platform_app_item_size));
        assertEquals(activity.getString(R.string.platform_app_action_download), text(first, R.id.platform_app_item_status));

        list.performItemClick(first, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.platform_app_download_confirm, "Notes", "1 MB"),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void serverWithoutListShowsErrorPage() throws Exception {
        PlatformAppDownloadActivity activity = Robolectric.buildActivity(PlatformAppDownloadActivity.class).setup().get();
        String noResult = activity.getString(R.string.error_msg_no_result);

        waitFor(() -> {
            TextView tip = (TextView) activity.findViewById(R.id.error_tip);
            return tip != null && noResult.contentEquals(tip.getText());
        });
        TextView tip = (TextView) activity.findViewById(R.id.error_tip);
        assertNotNull("the error page replaces the downloading page", tip);
        assertEquals(noResult, tip.getText().toString());
        assertTrue(server.received("/platform/applist.xml").size() > 0);
    }
}
