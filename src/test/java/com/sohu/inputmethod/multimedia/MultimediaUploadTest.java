/*
 * Drives a picture upload end to end under Robolectric. Setup creates the input method service,
 * allows data use without a prompt, and starts a stub server whose upload route stores a body only
 * when its length matches the fileSize query. The upload helper writes the picture to the cache
 * directory, broadcasts the upload intent to the transfer receiver, then polls the notification
 * manager and drains the main looper until a notice tagged with the serial number appears. The
 * tests check the stored file, the notice title and the URL the panel view recorded, or the
 * failure title when the route answers 503.
 */
package com.sohu.inputmethod.multimedia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sohu.inputmethod.platform.PlatformView;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

/**
 * A picture the panel hands to the transfer receiver for upload goes through the upgrade
 * receiver to the media server, and the user is told whether it was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MultimediaUploadTest {

    private Application app;
    private StubServer server;

    @Before
    public void startInputMethodAndServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The static context is set only when empty, so a value left by an earlier test in the
        // same JVM is kept.
        if (SogouAppApplication.mAppContxet == null) {
            SogouAppApplication.mAppContxet = app;
        }
        // Only create() is driven, so the upload runs against a created input method service with
        // no bound input session.
        Robolectric.buildService(SogouIME.class).create();
        // Data use is allowed and the network prompt is off, so the upload request goes out
        // without waiting on a user's answer.
        SettingManager.getInstance(app).setAllowDataConnection(true);
        SettingManager.getInstance(app).setNetworkPromptOn(false);
        server = StubServer.start();
        // the media server keeps a file whose stated size came whole and answers with its address
        server.route("api.example/multimedia/SogouServlet", (s, r) -> {
            // A request is refused with 400 unless cmd is "multimedia" and the body length, as
            // text, equals fileSize; the 15-byte picture below must arrive with fileSize "15".
            if (!"multimedia".equals(r.query.get("cmd")) || !String.valueOf(r.body.length).equals(r.query.get("fileSize"))) {
                return StubServer.Reply.text(400, "text/plain", "incomplete upload");
            }
            // A fileType of "2" files the body under /audio/, and any other value, including none,
            // under /image/; fileName "cat.png" gives "/image/cat.png".
            String path = ("2".equals(r.query.get("fileType")) ? "/audio/" : "/image/") + r.query.get("fileName");
            s.putFile(path, r.body);
            return StubServer.Reply.text(200, "text/plain", "http://upload.example" + path);
        });
    }

    @After
    public void stopServer() {
        server.stop();
        // a failed upload is kept for the panel's next opening
        unnamed.GalleryController.setFailedUpload(null);
    }

    /** Sends the picture as the picture panel does, left to finish in the background; the notice. */
    private Notification upload(byte[] picture) throws Exception {
        // The file name becomes the fileName the server sees, which is why the first test looks
        // for "/image/cat.png".
        File file = new File(app.getCacheDir(), "cat.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        // The explicit class name delivers the broadcast straight to the receiver; the serial "42"
        // comes back as the tag of the notice looked up below.
        app.sendBroadcast(new Intent("com.sohu.inputmethod.sms.TOUPLOAD")
                .setClassName(app, MultiMediaTransferReceiver.class.getName())
                .putExtra("upload_serial_no", "42")
                .putExtra("upload_file_path", Uri.fromFile(file).toString())
                .putExtra("transfertype", 3)
                .putExtra("filetype", 1)
                .putExtra("packageName", "com.example.chat")
                .putExtra("isbackground", true));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls at most 250 times with 20 ms sleeps, about 5 seconds, idling the main looper each
        // round so work the receiver posts there can run.
        for (int i = 0; i < 250 && shadowOf(notifications).getNotification("42", 8) == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Notification told = shadowOf(notifications).getNotification("42", 8);
        // Reached after the loop whether or not it found the notice, so a timeout fails here.
        assertNotNull(told);
        return told;
    }

    @Test
    public void sentPictureReachesTheMediaServerAndTheUserIsTold() throws Exception {
        // The UTF-8 bytes of this text number 15, so the route's size check needs fileSize "15".
        byte[] picture = "a small picture".getBytes("UTF-8");
        Notification told = upload(picture);

        assertArrayEquals(picture, server.file("/image/cat.png"));
        assertEquals(app.getString(R.string.multimedia_upload_done_title),
                told.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The recorded URL ending in the stored path shows that the server's reply body was read
        // back after the upload.
        assertTrue(PlatformView.uploadedMedia.get(3).url.endsWith("/image/cat.png"));
    }

    @Test
    public void refusedUploadIsReportedAsFailed() throws Exception {
        // Routing the same path again replaces the setUp handler for this test, so every upload is
        // answered with 503 and nothing is stored.
        server.route("api.example/multimedia/SogouServlet", (s, r) -> StubServer.Reply.text(503, "text/plain", "busy"));
        Notification told = upload("a small picture".getBytes("UTF-8"));

        assertEquals(app.getString(R.string.multimedia_upload_fail_title),
                told.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
    }
}
