/*
 * Runs one APK download on its own thread. It loads the stored record for the URL or starts a
 * fresh one, asks the tracker for the bytes from the recorded offset, and writes them into the
 * file at that offset. The record is saved with state 3 on pause or failure and state 4 on
 * completion. Progress reaches the downloader's notification and the optional listener only when
 * the whole percent changes. The downloader's isDownloading() is polled after every chunk, so a
 * pause is made by changing the downloader's state from elsewhere.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Collections;

import org.apache.http.HttpResponse;

/**
 * Downloads a PlatformApkFileDownloader's APK, going on from the bytes on record when its file is
 * still there. It stops when the downloader leaves the downloading state (paused); a finished file
 * is handed to the installer, a failure shows the error notification.
 */
public class ApkDownloadThread extends Thread {
    private final PlatformApkFileDownloader downloader;

    public ApkDownloadThread(PlatformApkFileDownloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        AppDownloadRecord record = downloader.downloadDao.queryRecord(downloader.downloadUrl);
        File file = new File(downloader.localPath);
        // A record is discarded when the file is gone or the stored count exceeds the total,
        // because resuming would then write at a wrong offset. The old file is deleted so the
        // fresh download starts at byte 0.
        if (record == null || !file.exists() || record.downloadedSize > record.totalSize) {
            record = new AppDownloadRecord();
            record.url = downloader.downloadUrl;
            record.packageName = downloader.packageName;
            record.localPath = downloader.localPath;
            file.delete();
        }
        DownloadListener2 listener = downloader.listener;
        try {
            file.getParentFile().mkdirs();
            downloader.downloadTracker.setUrl(downloader.downloadUrl);
            HttpResponse response = downloader.downloadTracker.openRangeConnection(record.downloadedSize);
            if (response == null || response.getEntity() == null) {
                throw new java.io.IOException("no answer");
            }
            long length = response.getEntity().getContentLength();
            // The content length of a range answer is what remains, so the total is the bytes
            // already done plus it: 3000 done and 7000 remaining give 10000. Without a length the
            // stored total is kept.
            record.totalSize = length > 0 ? (int) (record.downloadedSize + length) : record.totalSize;
            if (listener != null) {
                listener.onDownloadStart(downloader.packageName, record.totalSize);
            }
            InputStream in = response.getEntity().getContent();
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            try {
                out.seek(record.downloadedSize);
                byte[] buf = new byte[8192];
                int lastPercent = -1;
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                    record.downloadedSize += n;
                    // Computed in long arithmetic to keep 100 times a large count from overflowing
                    // an int: 2500 of 10000 gives 25. With no known total the percent stays 0.
                    int percent = record.totalSize > 0 ? (int) (100L * record.downloadedSize / record.totalSize) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        downloader.updateProgress(record.totalSize, record.downloadedSize, percent);
                        if (listener != null) {
                            listener.onDownloadProgress(downloader.packageName, record.totalSize, record.downloadedSize);
                        }
                    }
                    // Checked after the chunk is written and counted, so the saved paused record
                    // matches the bytes on disk.
                    if (!downloader.isDownloading() || isInterrupted()) {
                        downloader.downloadDao.saveRecordsWithState(Collections.singletonList(record), 3, null);
                        if (listener != null) {
                            listener.onDownloadPaused(downloader.packageName, record.totalSize, record.downloadedSize);
                        }
                        return;
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            // When the server gave no length, the total becomes what was received, so the record
            // reads as complete.
            if (record.totalSize <= 0) {
                record.totalSize = record.downloadedSize;
            }
            downloader.markFinished();
            downloader.downloadDao.saveRecordsWithState(Collections.singletonList(record), 4, null);
            downloader.cancelNotification(downloader.notificationId);
            if (listener != null) {
                listener.onDownloadCompleted(downloader.packageName, record.totalSize, record.downloadedSize);
                listener.onInstallStart(downloader.packageName, record.totalSize, record.downloadedSize);
            }
            downloader.sendInstallRequest(downloader.notificationId);
        } catch (Exception e) {
            // Any failure, including a missing entity, stores the record as paused with its bytes
            // so far, so a later start resumes from there. The downloader is then reset and the
            // error notification shown.
            downloader.downloadDao.saveRecordsWithState(Collections.singletonList(record), 3, null);
            downloader.reset();
            downloader.showErrorNotification(downloader.notificationId, 38);
            if (listener != null) {
                listener.onDownloadFailed(downloader.packageName, record.totalSize, record.downloadedSize);
            }
        }
    }
}
