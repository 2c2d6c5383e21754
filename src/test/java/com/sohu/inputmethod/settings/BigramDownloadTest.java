/*
 * Drives the bigram dictionary screen under Robolectric in three scenarios: the upgrade's
 * confirmation on the default network, the screen detaching from a running download when closed,
 * and a full Wi-Fi download from a local stub server followed by deletion. Each test builds the
 * activity, clicks the upgrade button and idles the main looper so that posted UI changes are
 * applied before it asserts. The @Before method must run first, because it points the app's static
 * context at the Robolectric application and gives the files folder free space.
 */
package com.sohu.inputmethod.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.net.NetworkInfo;
import android.view.View;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.StubServer;

/**
 * The bigram dictionary screen's download state: on a mobile network the upgrade asks first, and
 * a yes shows the download panel in place of the upgrade button.
 */
@RunWith(RobolectricTestRunner.class)
public class BigramDownloadTest {

    @Before
    public void app() {
        // The static context is set before Environment.init so that the paths are built from this
        // run's application.
        SogouAppApplication.mAppContxet = RuntimeEnvironment.getApplication();
        // Environment.init fills FILES_DIR, which the StatFs registration below reads, so the
        // order matters; the registered stats are 1000 blocks with 500 free and 500 available.
        Environment.init(SogouAppApplication.mAppContxet);
        // a device with room for the dictionary
        ShadowStatFs.registerStats(new java.io.File(Environment.FILES_DIR), 1000, 500, 500);
    }

    @Test
    public void upgradeOnMobileNetworkAsksThenShowsDownload() {
        // setup() runs create, start and resume, so the views exist for findViewById.
        BigramInfoActivity screen = Robolectric.buildActivity(BigramInfoActivity.class).setup().get();
        screen.findViewById(R.id.dualistic_upgrade_button).performClick();
        // The latest dialog is the one opened by the click; its message must be the mobile-network
        // warning, which shows this run is not on Wi-Fi.
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.bigram_mobile_network),
                org.robolectric.Shadows.shadowOf(ask).getMessage().toString());

        // Pressing the positive button is the user's yes to downloading on a metered network.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the tasks the click posted, including the visibility changes
        // asserted below.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bigram_download_manager_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.dualistic_upgrade_button).getVisibility());
    }

    /** A screen closed during a download takes its listener off the download, which outlives it. */
    @Test
    public void closedScreenLeavesTheDownloadWithoutItsListener() {
        // The controller is kept rather than the activity, so the test can drive the lifecycle to
        // destroy later.
        org.robolectric.android.controller.ActivityController<BigramInfoActivity> opened =
                Robolectric.buildActivity(BigramInfoActivity.class).setup();
        opened.get().findViewById(R.id.dualistic_upgrade_button).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The download is fetched while the screen is alive, so the test still holds it after the
        // screen is destroyed.
        unnamed.DownloadController download = BigramInfoActivity.getController(opened.get());
        // Pause, stop and destroy run in the platform's order, which is where the screen detaches
        // its listener.
        opened.pause().stop().destroy();
        // The private listeners list is read by reflection; a size of 0 means the destroyed screen
        // left no callback on the download.
        assertEquals(0, ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(download, "listeners")).size());
    }

    /** On Wi-Fi the upgrade fetches the dictionary; a screen opened later shows it downloaded, until it is deleted. */
    @Test
    public void wifiUpgradeDownloadsAndLaterScreensShowIt() throws Exception {
        // The server is stopped in the finally block, so a failed assertion does not leave it
        // running for later tests.
        StubServer server = StubServer.start();
        try {
            // The stub answers the cmd.dualisticdict request with this body, which the download
            // writes out as the dictionary file.
            server.put("cmd.dualisticdict", "<words/>");
            // the settings store keeps the first Context it is given; this test's own is used
            org.robolectric.util.ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
            // The settings store is reset and then told that data use is allowed and needs no
            // prompt, so the upgrade downloads without a dialog.
            SettingManager.getInstance(SogouAppApplication.mAppContxet).setAllowDataConnection(true);
            SettingManager.getInstance(SogouAppApplication.mAppContxet).setNetworkPromptOn(false);
            android.net.ConnectivityManager net = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
            // An active Wi-Fi network that is connected makes the screen skip the mobile-network
            // question.
            org.robolectric.Shadows.shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    android.net.ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            BigramInfoActivity screen = Robolectric.buildActivity(BigramInfoActivity.class).setup().get();
            screen.findViewById(R.id.dualistic_upgrade_button).performClick();
            // Polls up to 200 times at 50 ms, about 10 seconds, idling the looper so results
            // posted from the download reach the views; it ends once the delete button shows, and
            // the assertions below catch a timeout.
            for (int i = 0; i < 200 && screen.findViewById(R.id.dualistic_delete).getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            File dictionary = new File(unnamed.AppConfig.bigramFilePath);
            // The file holds exactly the stub's body, so the bytes were saved unchanged.
            assertEquals("<words/>", new String(java.nio.file.Files.readAllBytes(dictionary.toPath())));

            // A newly built screen has no in-memory state from the first one, so it can only learn
            // of the dictionary from the file on disk.
            BigramInfoActivity later = Robolectric.buildActivity(BigramInfoActivity.class).setup().get();
            assertEquals(View.VISIBLE, later.findViewById(R.id.dualistic_delete).getVisibility());
            later.findViewById(R.id.dualistic_delete).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling lets the deletion confirmed in the dialog finish before the file is checked.
            ShadowLooper.idleMainLooper();
            assertFalse(dictionary.exists());
            BigramInfoActivity afterDelete = Robolectric.buildActivity(BigramInfoActivity.class).setup().get();
            // After the deletion a new screen hides the delete button as INVISIBLE, not GONE, so
            // it keeps its space in the layout.
            assertEquals(View.INVISIBLE, afterDelete.findViewById(R.id.dualistic_delete).getVisibility());
        } finally {
            server.stop();
        }
    }
}
