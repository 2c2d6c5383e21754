/*
 * Runs the explorer activity against a stub HTTP server that serves a small expression package,
 * and checks the whole download path end to end. It first resets the settings singleton and allows
 * data use without a prompt. It then builds the package in memory and launches the activity with
 * the download intent. Because the work finishes on background threads, it polls both the file
 * system and the dialogs before checking the progress bar, the success message, the unpacked
 * picture, the removed package, the reload flag and the request the server received.
 */
package com.evrovan.explorer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * An expression download asked of the explorer fetches the package, shows its progress, unpacks it
 * among the expressions and tells the user it is installed.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerExpressionDownloadTest {

    @Test
    public void expressionPackageIsFetchedAndUnpacked() throws Exception {
        // Clearing the singleton field makes getInstance build fresh settings for this
        // application, so no state from another test carries over.
        Field instance = SettingManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        SettingManager.getInstance(app).setAllowDataConnection(true);
        // With data allowed and the prompt off, no network confirmation dialog blocks the
        // download.
        SettingManager.getInstance(app).setNetworkPromptOn(false);
        byte[] picture = {1, 2, 3, 4};
        ByteArrayOutputStream sge = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(sge)) {
            // The entry sits under a cats/ folder, but the picture is expected directly inside the
            // unpacked cats_ folder.
            zip.putNextEntry(new ZipEntry("cats/smile.png"));
            zip.write(picture);
        }
        StubServer server = StubServer.start();
        try {
            server.putFile("/expression/cats.sge", sge.toByteArray());
            Intent intent = new Intent("com.evrovan.explorer.action.download.expression");
            intent.putExtra("hotwords.download.skin.title", "cats");
            intent.putExtra("hotwords.download.skin.downloadUrl", "http://api.example/expression/cats.sge");
            Robolectric.buildActivity(SogouExplorerActivity.class, intent).setup();

            File unpacked = null;
            AlertDialog result = null;
            // Polls for up to 500 rounds of 20 ms, about ten seconds. Each round sleeps for real
            // so background threads can progress, and idles the main looper so posted UI work
            // runs.
            for (int i = 0; i < 500 && (unpacked == null || result == null); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                File[] dirs = new File(Environment.EXPRESSION_CACHED_PATH).listFiles((d, n) -> n.startsWith("cats_"));
                unpacked = dirs == null || dirs.length == 0 ? null : dirs[0];
                result = ShadowAlertDialog.getLatestAlertDialog();
                // A progress dialog does not count as a result, so only the final message dialog
                // ends the wait.
                result = result instanceof ProgressDialog ? null : result;
            }
            ProgressDialog progress = null;
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Keeps the last progress dialog shown. Its maximum must equal the package's byte
                // size, and it must be closed by the end.
                progress = d instanceof ProgressDialog ? (ProgressDialog) d : progress;
            }
            assertTrue("a progress bar shows while downloading", progress != null);
            assertEquals(sge.size(), progress.getMax());
            assertFalse(progress.isShowing());
            assertEquals(app.getString(R.string.express_installd_success_tip),
                    shadowOf(result).getMessage().toString());
            assertTrue("the package is unpacked under its name and a time", unpacked != null);
            assertArrayEquals(picture, Files.readAllBytes(new File(unpacked, "smile.png").toPath()));
            assertFalse("the downloaded package is removed",
                    new File(Environment.EXPRESSION_PACK_CACHED_PATH + "cats.sge").exists());
            assertTrue("the expression panel reloads", SettingManager.getInstance(app).isExpressionReload());
            // The last request the server received must be for the package itself.
            assertEquals("/expression/cats.sge", server.received.get(server.received.size() - 1).path);
        } finally {
            server.stop();
        }
    }
}
