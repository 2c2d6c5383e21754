package com.sohu.inputmethod.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Job 3: a package's preview shows what the server says of it, and its download installs it. */
@RunWith(RobolectricTestRunner.class)
public class ExpressionPreviewTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Environment.init(RuntimeEnvironment.getApplication());
        server = StubServer.start();
        server.route("/expression/package", (s, r) -> StubServer.Reply.xml(
                "<root><expressionpackage><package_id>" + r.query.get("id") + "</package_id>"
                        + "<title>Cats</title><author_name>Ann</author_name>"
                        + "<downloadurl>http://api.example/files/cats.zip</downloadurl>"
                        + "</expressionpackage></root>"));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("info.xml"));
            out.write("<expression/>".getBytes());
        }
        server.putFile("/files/cats.zip", zip.toByteArray());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void previewShowsPackageAndDownloadInstallsIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpressionPreviewActivity.class)
                .putExtra("exp_package_id", "42");
        ActivityController<ExpressionPreviewActivity> c =
                Robolectric.buildActivity(ExpressionPreviewActivity.class, intent).setup();
        ExpressionPreviewActivity a = c.get();
        Button download = a.findViewById(R.id.exp_preview_download);
        TextView title = a.findViewById(R.id.exp_preview_title);
        waitFor(() -> title.length() > 0);
        assertEquals("Cats", title.getText().toString());
        assertTrue(download.isEnabled());
        assertEquals("Ann", ((TextView) a.findViewById(R.id.exp_preview_author)).getText().toString());

        download.performClick();
        waitFor(() -> "Downloaded".contentEquals(download.getText()));
        assertTrue(new File(Environment.EXPRESSION_CACHED_PATH + "42_0", "info.xml").isFile());
    }

    /** Runs the main looper until done holds (the page's network work runs on its own threads). */
    private static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
