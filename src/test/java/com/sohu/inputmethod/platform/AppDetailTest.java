/*
 * Writes an app list file in the form the platform screen keeps after a fetch, starts the transfer
 * activity with type 12 and a package name, and follows the intent it starts into the detail
 * activity. The name and description shown there must match the single entry written to the file.
 * No stub server is started, so the details come from that file.
 */
package com.sohu.inputmethod.platform;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConfig;

/** The keyboard's app entry (transfer type 12) opens the detail page of the listed app it names. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {

    @Test
    public void transferOpensTheNamedAppsDetails() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app list as the platform screen keeps it after a fetch
        File list = new File(AppConfig.platformDir + AppConfig.appListFileName);
        // The platform directory may not exist yet in a fresh test sandbox.
        list.getParentFile().mkdirs();
        // A single entry whose package_name equals the extra below, so the lookup has exactly one
        // match.
        Files.write(list.toPath(), ("<applist><app type=\"0\" app_name=\"Notes\" package_name=\"com.example.notes\""
                + " version_code=\"3\" size=\"1 MB\" download_url=\"http://api.example/platform/notes.apk\""
                + " brief_desc=\"Write notes\"/></applist>").getBytes("UTF-8"));
        Intent transfer = new Intent(app, PlatformTransferActivity.class)
                .putExtra("transferType", 12).putExtra("packageName", "com.example.notes");
        // setup() runs create, start and resume, so the transfer acts and starts its detail page
        // before this returns.
        Robolectric.buildActivity(PlatformTransferActivity.class, transfer).setup();

        // Read from the application's shadow, where activities started during setup are queued.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(AppDetailActivity.class.getName(), detail.getComponent().getClassName());
        AppDetailActivity page = Robolectric.buildActivity(AppDetailActivity.class, detail).setup().get();
        assertEquals("Notes", ((TextView) page.findViewById(R.id.platform_app_detail_name)).getText().toString());
        assertEquals("Write notes", ((TextView) page.findViewById(R.id.platform_app_detail_desc)).getText().toString());
    }
}
