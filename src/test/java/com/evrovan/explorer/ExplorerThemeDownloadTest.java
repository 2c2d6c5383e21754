package com.evrovan.explorer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.sohu.inputmethod.settings.InstallThemeService;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A theme download asked of the explorer fetches the package from the server and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class ExplorerThemeDownloadTest {

    @Test
    public void themePackageIsFetchedAndHandedToInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the user allowed the network and is not asked again
        SettingManager.getInstance(app).setAllowDataConnection(true);
        SettingManager.getInstance(app).setNetworkPromptOn(false);
        ByteArrayOutputStream ssf = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(ssf)) {
            zip.putNextEntry(new ZipEntry("phoneTheme.ini"));
            zip.write("[General]\nskin_name=blue\n".getBytes("UTF-8"));
        }
        StubServer server = StubServer.start();
        try {
            server.putFile("/themes/blue.ssf", ssf.toByteArray());
            Intent intent = new Intent("com.evrovan.explorer.action.download.theme");
            intent.putExtra("hotwords.download.theme.showName", "Blue");
            intent.putExtra("hotwords.download.theme.ssfDownloadUrl", "http://api.example/themes/blue.ssf");
            Robolectric.buildActivity(SogouExplorerActivity.class, intent).setup();

            Intent install = null;
            for (int i = 0; i < 500 && install == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                for (Intent started; install == null && (started = shadowOf(app).getNextStartedService()) != null; ) {
                    if (InstallThemeService.class.getName().equals(started.getComponent().getClassName())) {
                        install = started;
                    }
                }
            }
            assertNotNull("the installer is started", install);
            assertEquals("theme_wapdownload", install.getAction());
            assertArrayEquals(ssf.toByteArray(),
                    Files.readAllBytes(new File(Environment.SYSTEM_THEME_SCAN_PATH_SD + "blue.ssf").toPath()));
            assertArrayEquals("the installer gets the package's zip", ssf.toByteArray(),
                    Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        } finally {
            server.stop();
        }
    }
}
