/*
 * Three tests follow an incoming SMS through the app. receive installs SmsStore under the "sms"
 * authority and sends an ordered SMS_RECEIVED broadcast whose PDU comes from deliverPdu. The stub
 * server is reached through the http proxy system properties, which stop clears after each test,
 * along with the server. Network and transfer work runs off the main thread, so the tests poll
 * with short sleeps under a 30 second limit and idle the main looper between polls. Robolectric
 * does not run the services the app starts, so the second test starts each queued one by hand
 * until the transfer service stops itself.
 */
package com.sohu.inputmethod.sms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sohu.inputmethod.internet.NotifyProgressService;
import com.sohu.inputmethod.multimedia.MultimediaSettingActivity;
import com.sohu.inputmethod.multimedia.TransferService;
import com.sohu.inputmethod.settings.SettingManager;

import com.sohu.inputmethod.multimedia.SogouMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * A received SMS with a media link is written to the inbox and its media announced; media set for
 * automatic download comes down through the transfer service, its progress in the status bar.
 */
@RunWith(RobolectricTestRunner.class)
public class InboxSmsReceiverTest {

    /**
     * Column order for the cursor SmsStore returns. Index 0 holds the row id; every other column
     * comes from the stored values, null when a column was never stored.
     */
    private static final String[] COLUMNS = {"_id", "thread_id", "person", "address", "date",
        "protocol", "read", "status", "type", "body", "service_center", "locked", "seen", "error_code"};

    /** The system SMS store: keeps inserted rows and returns them by id. */
    public static class SmsStore extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates and the test see the same rows.
         * receive clears it before each send.
         */
        static final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override public Uri insert(Uri uri, ContentValues values) {
            // Stores a copy, so later changes the caller makes to its values do not alter the
            // stored row.
            rows.add(new ContentValues(values));
            // Ids are 1-based positions. The first insert returns .../1, which query maps back to
            // index 0 with id - 1.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Serves only single-row URIs ending in an id; projection, selection and sort order
            // are ignored.
            int id = (int) ContentUris.parseId(uri);
            ContentValues v = rows.get(id - 1);
            MatrixCursor c = new MatrixCursor(COLUMNS);
            Object[] row = new Object[COLUMNS.length];
            for (int i = 0; i < COLUMNS.length; i++) {
                row[i] = i == 0 ? Integer.valueOf(id) : v.get(COLUMNS[i]);
            }
            c.addRow(row);
            return c;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Set only by the two tests that use a server; stays null otherwise, so stop skips it.
     */
    private StubServer server;

    @After
    public void stop() {
        // Clears the proxy so a later test does not send its HTTP traffic to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void mediaSmsIsStoredAndHandedToTask() throws Exception {
        // The media host is a fixed address; the stand-in server answers it as a proxy.
        server = StubServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "80");
        String body = "pic http://upload.example/image/cat.jpg";
        Application app = receive(body);
        shadowOf(Looper.getMainLooper()).idle();

        // The ordered broadcast is handled on the main looper, so the inbox row must exist once it
        // has been idled.
        assertEquals(1, SmsStore.rows.size());
        ContentValues stored = SmsStore.rows.get(0);
        assertEquals(body, stored.getAsString("body"));
        assertEquals("+15550001234", stored.getAsString("address"));
        // 1 is the inbox message type in the platform's SMS columns.
        assertEquals(Integer.valueOf(1), stored.getAsInteger("type"));

        Intent told = null;
        // The media notice comes from background work. The loop rescans every broadcast each 20 ms
        // for up to 30 seconds.
        for (long end = System.currentTimeMillis() + 30000; told == null && System.currentTimeMillis() < end; ) {
            // Copies the list before iterating, since background work may add broadcasts during
            // the scan.
            for (Intent b : new ArrayList<>(shadowOf(app).getBroadcastIntents())) {
                if ("com.sohu.inputmethod.sms.new".equals(b.getAction())) {
                    told = b;
                }
            }
            if (told == null) {
                Thread.sleep(20);
            }
        }
        assertNotNull(told);
        assertEquals("+15550001234", told.getStringExtra("multimedia_sender"));
        // The message's media type matches its single media item's type, also 1.
        assertEquals(1, told.getIntExtra("multimedia_type", 0));
        ArrayList<SogouMedia> media = told.getParcelableArrayListExtra("sogoumedia_list");
        assertEquals(1, media.size());
        assertEquals(1, media.get(0).type);
        assertTrue(media.get(0).url.endsWith("/image/cat.jpg"));
        // The first request the server saw for the media path is a HEAD. So the probe reached the
        // server through the proxy with the path intact.
        assertEquals("HEAD", server.received("/image/cat.jpg").get(0).method);
    }

    @Test
    public void mediaSetForAutomaticDownloadComesDownWithItsProgressInTheStatusBar() throws Exception {
        // Drops the settings singleton, so this test reads settings afresh instead of state left
        // by another test.
        ReflectionHelpers.setStaticField(SettingManager.class, "instance", null);
        byte[] picture = new byte[20000];
        server = StubServer.start();
        // Serves the 20000 zero bytes for the media path and sets Content-Length, so the download
        // knows its full size before any data arrives.
        server.putFile("/image/cat.jpg", picture).route("/image/", (s, r) -> {
            StubServer.Reply reply = StubServer.serveFile(s, r);
            reply.headers.put("Content-Length", String.valueOf(picture.length));
            return reply;
        });
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "80");
        Application app = receive("pic http://upload.example/image/cat.jpg");

        // the first media message asks; the user sets up automatic download, leaves on Wi-Fi
        for (long end = System.currentTimeMillis() + 30000;
                ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Set before the settings screen is paused and stopped, so anything read on leaving the
        // screen sees a connected Wi-Fi network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(MultimediaSettingActivity.class.getName(), settings.getComponent().getClassName());
        // Pausing and stopping the settings screen is expected to queue the transfer service start
        // read next.
        Robolectric.buildActivity(MultimediaSettingActivity.class, settings).setup().pause().stop();

        // the host runs the services the transfer starts and stops
        Intent add = shadowOf(app).getNextStartedService();
        assertEquals(TransferService.class.getName(), add.getComponent().getClassName());
        // Start id 1 is the first command; later transfer intents use 2.
        ServiceController<TransferService> transfer = Robolectric.buildService(TransferService.class, add).create().startCommand(0, 1);
        ServiceController<NotifyProgressService> progress = null;
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = null;
        // Runs until the transfer service calls stopSelf or 30 seconds pass. Transfer intents go
        // to the running transfer instance, and any other started intent goes to one progress
        // service created on first use.
        for (long end = System.currentTimeMillis() + 30000;
                !shadowOf(transfer.get()).isStoppedBySelf() && System.currentTimeMillis() < end; ) {
            Intent started = shadowOf(app).getNextStartedService();
            if (started == null) {
                Thread.sleep(20);
            } else if (started.getComponent().getClassName().equals(TransferService.class.getName())) {
                // Reuses the running transfer instance, so its state carries across commands.
                transfer.withIntent(started).startCommand(0, 2);
            } else {
                progress = progress == null ? Robolectric.buildService(NotifyProgressService.class, started).create()
                        : progress.withIntent(started);
                progress.startCommand(0, 1);
                // Re-reads notification 6 after each progress command, so shown ends up holding
                // the last progress posted.
                shown = shadowOf(manager).getNotification(6);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The download ends at full progress.
        assertEquals("100%", shadowOf(shown).getContentText());
        // The progress service is stopped once the transfer has finished.
        assertEquals(NotifyProgressService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Exactly one file lands in files/multimedia, byte for byte the served picture.
        File[] kept = new File(app.getFilesDir(), "multimedia").listFiles();
        assertEquals(1, kept.length);
        assertArrayEquals(picture, Files.readAllBytes(kept[0].toPath()));
    }

    @Test
    public void aFailedDownloadIsAskedAgainInADialogWhenAlertsAreDialogs() {
        Application app = RuntimeEnvironment.getApplication();
        // A media item with only a type, name and URL is what the failure broadcast carries; the
        // serial number goes as a string extra.
        SogouMedia media = new SogouMedia(1, "cat.jpg", null, null, "http://upload.example/image/cat.jpg");
        // Targets the receiver by class name, so only it handles the download-fail action.
        app.sendBroadcast(new Intent("com.sohu.inputmethod.sms.DOWNLOADFAIL")
                .setClassName(app, "com.sohu.inputmethod.multimedia.MultiMediaTransferReceiver")
                .putExtra("multimedia_serial_no", "7").putExtra("sogouMedia", media));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The failure is raised as a dialog alone, with no status-bar notification.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    /** The system hands the app an SMS with this body. */
    private static Application receive(String body) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app).grantPermissions(Manifest.permission.BROADCAST_SMS);
        // Clears rows from earlier tests, since the list is static and outlives each provider.
        SmsStore.rows.clear();
        Robolectric.setupContentProvider(SmsStore.class, "sms");
        // Sent ordered with no receiver permission. The single PDU goes in a "pdus" array, the
        // extra the platform's SMS intent uses.
        app.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {deliverPdu(body)}), null);
        return app;
    }

    /** A GSM SMS-DELIVER PDU from +15550001234 with a UCS-2 body. */
    private static byte[] deliverPdu(String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] head = {0x00, 0x04, 0x0B, (byte) 0x91, 0x51, 0x55, 0x00, 0x10, 0x32, (byte) 0xF4,
            0x00, 0x08, 0x62, 0x21, 0x51, (byte) 0x80, 0x00, 0x00, 0x00};
        // UTF-16BE gives the UCS-2 byte order. For the 39-character body used in these tests it
        // yields 78 bytes.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        out.write(head, 0, head.length);
        // The length field is the text's byte count in one byte. write keeps only the low 8 bits,
        // so a body must stay within 127 characters.
        out.write(text.length);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }
}
