/*
 * Opens the platform list activity, places an empty package file in the platform download
 * directory, and clicks the manage button. The started intent is followed into the app manager,
 * whose single row is the file's name; a click on that row must start a view intent for the file
 * with the package-archive type. The package file is removed after each test.
 */
package com.sohu.inputmethod.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import stubserver.StubServer;
import unnamed.AppConfig;

/**
 * The platform list's manage button opens the app manager, which lists the app packages the
 * platform downloaded; a tap on one asks the system to install it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The download directory lives on external storage, so storage is reported mounted before
        // any screen reads it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setAllowDataConnection(true);
        SettingManager.getInstance(RuntimeEnvironment.getApplication()).setNetworkPromptOn(false);
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
        // the platform list screen of later tests would show this app as downloaded
        new File(AppConfig.appDownloadDir, "com.example.notes_3.apk").delete();
    }

    @Test
    public void manageButtonListsDownloadedAppsAndTapInstalls() throws Exception {
        // The list screen is built before the package exists; the manager, opened later, finds the
        // file.
        PlatformAppDownloadActivity list = Robolectric.buildActivity(PlatformAppDownloadActivity.class).setup().get();
        // an app the platform downloaded earlier
        File apk = new File(AppConfig.appDownloadDir, "com.example.notes_3.apk");
        apk.getParentFile().mkdirs();
        // An empty file is enough, as only its name is shown and passed on.
        apk.createNewFile();

        list.findViewById(R.id.platform_app_manager_button).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(AppManagerActivity.class.getName(), open.getComponent().getClassName());

        AppManagerActivity manager = Robolectric.buildActivity(AppManagerActivity.class, open).setup().get();
        ListView apps = manager.getListView();
        // Exactly one row, which holds only while this file is the sole file in the download
        // directory, hence the delete in tearDown.
        assertEquals(1, apps.getAdapter().getCount());
        TextView row = (TextView) apps.getAdapter().getView(0, null, apps);
        assertEquals("com.example.notes_3.apk", row.getText().toString());

        // Clicks row 0; the idle lets any work the click posts to the main looper run before the
        // started intent is read.
        apps.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(manager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent carries the file URI of the package itself, not a copy.
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
