/*
 * Downloads a QR-offered package from the stub server through the download controller and checks
 * both a whole download and a resumed one. The listener counts down a latch on any ending callback
 * and records the finish size or the error code, and a poll then waits for the controller to
 * release its connection field. For the resume case the test writes the first 60000 bytes of the
 * file plus a status record for the URL, and the controller must ask the server only for the rest
 * with a Range header and end with a file equal to the original.
 */
package com.sohu.inputmethod.qrapk.dowload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** An app offered behind a QR code downloads whole, and a stopped download goes on where it stopped. */
@RunWith(RobolectricTestRunner.class)
public class QrApkDownloadTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Records the end of a download: the size reported at finish, or the error code. */
    private static class Outcome implements QrAPKDownloadController$QrApkFileDownloadListener {
        /**
         * Counted down by pause, cancel, finish or error, so the wait below returns on whichever
         * ending comes first.
         */
        final CountDownLatch ended = new CountDownLatch(1);
        /**
         * Starts at -1, so a download that never finishes cannot pass the size check by accident.
         */
        final AtomicInteger finishedTotal = new AtomicInteger(-1);
        /**
         * Starts at 0; a test reading 0 after the latch means no error callback set a code.
         */
        final AtomicInteger error = new AtomicInteger(0);

        public void onPrepareDownload(String url, int current, int total) {
        }

        public void onStartDownload(String url, int current, int total) {
        }

        public void onDownloading(String url, int current, int total) {
        }

        public void onPauseDownload(String url, int current, int total) {
            ended.countDown();
        }

        public void onCancelDownload(String url, int current, int total) {
            ended.countDown();
        }

        public void onFinishDownload(String url, int current, int total) {
            finishedTotal.set(total);
            ended.countDown();
        }

        public void onDownloadError(String url, int code) {
            error.set(code);
            ended.countDown();
        }
    }

    /**
     * Builds app info with only URL, name, package and version 3 set; any local path or progress
     * comes from elsewhere.
     */
    private static QrAPKinfo app(String url) {
        QrAPKinfo info = new QrAPKinfo();
        info.appDownloadUrl = url;
        info.appName = "Notes";
        info.packageName = "org.example.notes";
        info.versionCode = 3;
        return info;
    }

    /** The listener hears the end before the download closes its file; waits for the close. */
    private static void awaitClosed(QrAPKDownloadController download) throws InterruptedException {
        // Waits up to 200 rounds of 50 ms, about 10 seconds, for the controller's mHc to become
        // null, and returns without failing on timeout.
        for (int i = 0; i < 200 && download.mHc != null; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void downloadsWholeThenResumesAStoppedDownloadFromItsOffset() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // 150000 bytes from a fixed seed, so every run serves the same content.
        byte[] apk = new byte[150_000];
        new Random(7).nextBytes(apk);
        server.putFile("/apk/notes.apk", apk);
        String url = "http://api.example/apk/notes.apk";

        // Nothing exists at this path yet, so the first download starts from byte 0.
        File first = new File(context.getFilesDir(), "notes.apk");
        Outcome outcome = new Outcome();
        QrAPKDownloadController download = new QrAPKDownloadController(first.getPath(), context, app(url), outcome);
        download.downloadApkFile();
        assertTrue(outcome.ended.await(20, TimeUnit.SECONDS));
        awaitClosed(download);
        assertEquals(0, outcome.error.get());
        assertEquals(apk.length, outcome.finishedTotal.get());
        assertArrayEquals(apk, Files.readAllBytes(first.toPath()));
        // a finished download leaves no record to resume from
        assertEquals(-1, new QrAPKDownloadStatusRecord(context).getDownloadStatus(url));

        // a download that stopped at 60000 bytes: its record and the part of the file it wrote
        String url2 = "http://api.example/apk/notes.apk?again";
        server.putFile("/apk/notes.apk", apk);
        File second = new File(context.getFilesDir(), "notes2.apk");
        // The file is sized to the full 150000 bytes with only bytes 0 to 59999 filled, so the
        // resume must write bytes 60000 to 149999 over zeros.
        try (RandomAccessFile part = new RandomAccessFile(second, "rw")) {
            part.setLength(apk.length);
            part.write(apk, 0, 60_000);
        }
        QrAPKinfo stopped = app(url2);
        stopped.localPath = second.getPath();
        stopped.appStatus = 1;
        // 60000 of 150000 bytes done is the offset the controller must resume from, and it is
        // stored under url2.
        stopped.downloadSize = 60_000;
        stopped.totalSize = apk.length;
        new QrAPKDownloadStatusRecord(context).addAppDownloadInfo(stopped);

        Outcome resumed = new Outcome();
        // This info has no local path or progress, so the 60000-byte offset can only come from the
        // record added above.
        QrAPKDownloadController again = new QrAPKDownloadController(second.getPath(), context, app(url2), resumed);
        again.downloadApkFile();
        assertTrue(resumed.ended.await(20, TimeUnit.SECONDS));
        awaitClosed(again);
        assertEquals(0, resumed.error.get());
        assertArrayEquals(apk, Files.readAllBytes(second.toPath()));
        // Index 1 is the second request to this path: the query "?again" does not change the path,
        // so the first download is index 0.
        StubServer.Request last = server.received("/apk/notes.apk").get(1);
        // An open-ended range starting at the stored offset, 60000.
        assertEquals("bytes=60000-", last.header("Range"));
    }
}
