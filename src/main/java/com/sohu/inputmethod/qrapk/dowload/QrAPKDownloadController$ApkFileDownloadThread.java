/*
 * Downloads an APK into the controller's local path on a background thread, resuming from a saved
 * byte offset when the status record holds a usable entry and starting from zero otherwise. The
 * thread reads and writes the owning controller's package-private fields directly (URL, path,
 * status, mode, lock, listener, status record, HttpDownloader) and writes the response body
 * through a BufferedRandomAccessFile positioned at the start offset. Each stage is reported twice:
 * to the optional listener and to the controller's own on* hooks. Between reads the loop checks
 * the controller's status for pause or cancel, and its mode for a lock-based wait. The finally
 * block closes the stream, the file and the record database on every exit.
 */
package com.sohu.inputmethod.qrapk.dowload;

import com.sohu.util.StreamUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.protocol.HTTP;

import unnamed.BufferedRandomAccessFile;
import unnamed.HttpDownloader;

public class QrAPKDownloadController$ApkFileDownloadThread extends Thread {
    /**
     * Owning controller; all download state comes from it, and progress, totals and the
     * HttpDownloader are written back to it.
     */
    final QrAPKDownloadController init;

    public QrAPKDownloadController$ApkFileDownloadThread(QrAPKDownloadController qrAPKDownloadController) {
        init = qrAPKDownloadController;
    }
    
    @Override
    public void run() {
        int currentBytes = 0;
        int totalBytes = 0;
        // progress stored when the download fails: 0 before the transfer starts,
        // then the last progress reported while reading
        int savedBytes = 0;
        // Replaces the HttpDownloader made by the controller's constructor; finally sets it to
        // null, so the controller only holds a live downloader while this thread runs.
        init.mHc = new HttpDownloader(init.mContext);
        File apkFile = new File(init.mLocalPath);
        BufferedRandomAccessFile bafile = null;
        HttpResponse hr = null;
        InputStream is = null;
        boolean downloadStep1 = false;
        try{
            init.mHc.setUrl(init.mDownloadUrl);
            init.mHc.setUserAgent();
            // An existing record means a resume: its downloadSize becomes the start offset and its
            // totalSize the expected length; a record with totalSize 0 or downloadSize above
            // totalSize is ignored.
            if(!init.isAppFirstDownload(init.mDownloadUrl)) {
                QrAPKinfo append = init.mApkDownloadStatusRecord.getAppDownloadInfo(init.mDownloadUrl);
                // an unusable record leaves hr null, which is reported as an error below
                if(append != null && append.totalSize > 0 && append.totalSize >= append.downloadSize) {
                    // With the partial file on disk, seeking to the saved offset and requesting a
                    // range from there appends the rest; for example, downloadSize 40000 of 100000
                    // resumes writing at byte 40000.
                    if(apkFile.exists()) {
                        totalBytes = append.totalSize;
                        currentBytes = append.downloadSize;
                        bafile = new BufferedRandomAccessFile(apkFile, "rw", 10);
                        bafile.seek(currentBytes);
                        
                        init.LOGD("=========prepare download2===============");
                        init.LOGD("download2 url:" + init.mDownloadUrl);
                        init.LOGD("============totalBytes=" + totalBytes + ",   startOffset=" + currentBytes);
                        if(init.mQrApkFileDownloadListener != null)
                            init.mQrApkFileDownloadListener.onPrepareDownload(init.mDownloadUrl, currentBytes, totalBytes);
                        init.onPrepareDownload(init.mDownloadUrl, currentBytes, totalBytes);
                        hr = init.mHc.openRangeConnection(currentBytes);
                    } else {
                        // The file is gone, so it is recreated at full length and the transfer
                        // restarts from 0; currentBytes is still 0 here, and the record's progress
                        // is reset to 0 before the range request.
                        apkFile.createNewFile();
                        totalBytes = append.totalSize;
                        bafile = new BufferedRandomAccessFile(apkFile, "rw", 10);
                        bafile.setLength(totalBytes);
                        bafile.seek(currentBytes);
                        init.mApkDownloadStatusRecord.updateDownloadingInfo(currentBytes,append.appDownloadUrl);
                        init.LOGD("=========prepare download3===============");
                        init.LOGD("download3 url:" + init.mDownloadUrl);
                        init.LOGD("============totalBytes=" + totalBytes + ",   startOffset=" + currentBytes);
                        if(init.mQrApkFileDownloadListener != null)
                            init.mQrApkFileDownloadListener.onPrepareDownload(init.mDownloadUrl, currentBytes, totalBytes);
                        init.onPrepareDownload(init.mDownloadUrl, currentBytes, totalBytes);
                        hr = init.mHc.openRangeConnection(currentBytes);
                    }
                }
            } else {
                 // No record exists, so any stale file is replaced by an empty one and the
                 // first-download branch below fetches from offset 0.
                 if(apkFile.exists()) apkFile.delete();
                 apkFile.createNewFile();
                 downloadStep1 = true;
            }
            if(downloadStep1) {
                init.LOGD("=========prepare download1===============");
                init.LOGD("download1 url:" + init.mDownloadUrl);
                // The length is unknown until the response arrives, so preparation is reported as
                // 0 of 1.
                if(init.mQrApkFileDownloadListener != null)
                    init.mQrApkFileDownloadListener.onPrepareDownload(init.mDownloadUrl, 0, 1);
                init.onPrepareDownload(init.mDownloadUrl, 0, 1);
                hr = init.mHc.openRangeConnection(currentBytes);
                if (hr == null) {
                    if(init.mQrApkFileDownloadListener != null) init.mQrApkFileDownloadListener.onDownloadError(init.mDownloadUrl, init.mHc.getResponseCode());
                    init.onDownloadError(init.mDownloadUrl, init.mHc.getResponseCode(), init.mHc);
                    init.updateDownloadError(init.mDownloadUrl.hashCode(), 38);
                    return;
                }
                // Content-Length, when present, sets the total; without it totalBytes stays 0, the
                // file is sized to 0 and the short-download check after the loop can never
                // trigger.
                if(hr.getFirstHeader(HTTP.CONTENT_LEN) != null) {
                    totalBytes = Integer.parseInt(hr.getFirstHeader(HTTP.CONTENT_LEN).getValue());
                }
                // The file is preallocated to totalBytes, so its size on disk does not show how
                // much has arrived; the record's downloadSize is the only progress marker.
                bafile = new BufferedRandomAccessFile(apkFile, "rw", 10);
                bafile.setLength(totalBytes);
                bafile.seek(0);
                // mApKinfo must be non-null here; only the constructor that takes a QrAPKinfo sets
                // it, otherwise the resulting exception ends in the generic catch as error 42.
                init.mApKinfo.localPath = init.mLocalPath;
                init.mApKinfo.downloadSize = 0;
                init.mApKinfo.appStatus = 0;
                init.mApKinfo.totalSize = totalBytes;
                init.mApkDownloadStatusRecord.addAppDownloadInfo(init.mApKinfo);
            }
            init.mTotalSize = totalBytes;
            // Reached on the resume path when the record was unusable or the range request
            // returned nothing; nothing is written to the record in this case.
            if (hr == null) {
                if(init.mQrApkFileDownloadListener != null) init.mQrApkFileDownloadListener.onDownloadError(init.mDownloadUrl, init.mHc.getResponseCode());
                init.onDownloadError(init.mDownloadUrl, init.mHc.getResponseCode(), init.mHc);
                init.updateDownloadError(init.mDownloadUrl.hashCode(), 38);
                return;
            }
            // From here the catch blocks store savedBytes: first the start offset, then the last
            // throttled progress value, so a failure stores at most the bytes counted at the last
            // progress report.
            savedBytes = currentBytes;
            init.LOGD("=========start download===============");
            init.LOGD("currentBytes:" + currentBytes + " totalBytes:" +totalBytes );
            // Status 0 marks an active transfer; pause and error paths write 1 and a finished
            // download writes 2.
            init.mApkDownloadStatusRecord.updateDownloadStatus(0, init.mDownloadUrl);
            if(init.mQrApkFileDownloadListener != null)
                init.mQrApkFileDownloadListener.onStartDownload(init.mDownloadUrl, currentBytes, totalBytes);
            init.onStartDownload(init.mDownloadUrl, currentBytes, totalBytes);
            is = hr.getEntity().getContent();
            byte[] buf = new byte[1024];
            int bytes = 0;
            long lastTime = 0;
            // The pause/cancel check comes after each read but before its write, so the chunk read
            // right after a request is discarded, and the bytes counted always match the bytes
            // written.
            while ((bytes = is.read(buf)) != -1) {
                if(init.status == QrAPKDownloadController.STATUS_PAUSE || init.status == QrAPKDownloadController.STATUS_CANCEL) break;
                bafile.write(buf, 0, bytes);
                currentBytes += bytes;
                // Callbacks, the notification and mDownloadSize are throttled to one update per
                // PROGRESS_REFRESH_GAP ms; lastTime starting at 0 makes the first chunk report at
                // once.
                if(System.currentTimeMillis() - lastTime > QrAPKDownloadController.PROGRESS_REFRESH_GAP) {
                    lastTime = System.currentTimeMillis();
                    savedBytes = currentBytes;
                    if(init.mQrApkFileDownloadListener != null)
                        init.mQrApkFileDownloadListener.onDownloading(init.mDownloadUrl, currentBytes, totalBytes);
                    init.onDownloading(init.mDownloadUrl, currentBytes, totalBytes);

                    init.updateNotifyStatusBar(init.mDownloadUrl.hashCode(), totalBytes, currentBytes);
                    init.mDownloadSize = currentBytes;
                }
                // Mode PAUSE blocks this thread on the controller's lock for up to one hour;
                // resume() sets RUNNING and notifies. If mode is still PAUSE after the wait,
                // status becomes CANCEL, and that is seen only after the next read returns. An
                // interrupt during the wait throws InterruptedException, which the generic catch
                // reports as error 42.
                synchronized (init.lock) {
                    if (init.mode == QrAPKDownloadController.PAUSE) {
                        init.lock.wait(1 * 60 * 60 * 1000);
                        if (init.mode == QrAPKDownloadController.PAUSE) {
                            init.cancelDownload();
                        }
                        continue;
                    }
                }
            }
            // Normal loop exit or a pause/cancel break: the exact byte count is now known and
            // becomes the stored progress.
            savedBytes = currentBytes;
            // Pause stores status 1 and the exact offset, so the next run takes the resume branch
            // from this byte.
            if(init.status == QrAPKDownloadController.STATUS_PAUSE) {
                init.LOGD("=========pause download===============");
                init.LOGD("currentBytes:" + currentBytes + " totalBytes:" +totalBytes );
                init.mApkDownloadStatusRecord.updateDownloadStatus(1, init.mDownloadUrl);
                if(init.mQrApkFileDownloadListener != null)
                    init.mQrApkFileDownloadListener.onPauseDownload(init.mDownloadUrl, currentBytes, totalBytes);
                init.onPauseDownload(init.mDownloadUrl, currentBytes, totalBytes);
                init.mApkDownloadStatusRecord.updateDownloadingInfo(currentBytes,init.mDownloadUrl);
                init.updateNotifyStatusBar(init.mDownloadUrl.hashCode(), totalBytes, currentBytes);
                return;
            }
            // Cancel deletes the record and clears the notification; the partial file stays on
            // disk, but with no record the next run deletes and recreates it.
            if(init.status == QrAPKDownloadController.STATUS_CANCEL) {
                init.LOGD("=========cancel download===============");
                init.LOGD("currentBytes:" + currentBytes + " totalBytes:" +totalBytes );
                init.mApkDownloadStatusRecord.deleteDownloadInfo(init.mDownloadUrl);
                if(init.mQrApkFileDownloadListener != null)
                    init.mQrApkFileDownloadListener.onCancelDownload(init.mDownloadUrl, currentBytes, totalBytes);
                init.onCancelDownload(init.mDownloadUrl, currentBytes, totalBytes, init.mHc);
                init.clearNofity(init.mDownloadUrl.hashCode());
                return;
            }
            // The stream ended before the expected length; status 1 keeps the record resumable,
            // but this branch does not update its downloadSize.
            if(currentBytes < totalBytes) {
                init.mApkDownloadStatusRecord.updateDownloadStatus(1, init.mDownloadUrl);
                if(init.mQrApkFileDownloadListener != null)
                    init.mQrApkFileDownloadListener.onDownloadError(init.mDownloadUrl, 42);
                init.onDownloadError(init.mDownloadUrl, 42, init.mHc);
                init.updateDownloadError(init.mDownloadUrl.hashCode(), 42);
                return;
            }
            init.LOGD("=========finish download===============");
            init.LOGD("currentBytes:" + currentBytes + " totalBytes:" +totalBytes );
            // Finish stores the full length and status 2, reports totalBytes as both current and
            // total, then hands the file to installation.
            savedBytes = totalBytes;
            init.mApkDownloadStatusRecord.updateDownloadingInfo(totalBytes,init.mDownloadUrl);
            init.mApkDownloadStatusRecord.updateDownloadStatus(2, init.mDownloadUrl);
            if(init.mQrApkFileDownloadListener != null)
                init.mQrApkFileDownloadListener.onFinishDownload(init.mDownloadUrl, totalBytes, totalBytes);
            init.onFinishDownload(init.mDownloadUrl, totalBytes, totalBytes, init.mHc);
            init.updateDownloadCompleted(init.mDownloadUrl.hashCode(), init.mLocalPath);
        } catch (SocketTimeoutException stex) {
            init.mApkDownloadStatusRecord.updateDownloadStatus(1, init.mDownloadUrl);
            init.mApkDownloadStatusRecord.updateDownloadingInfo(savedBytes,init.mDownloadUrl);
            stex.printStackTrace();
            if(init.mQrApkFileDownloadListener != null) init.mQrApkFileDownloadListener.onDownloadError(init.mDownloadUrl, 38);
            init.onDownloadError(init.mDownloadUrl, 38, init.mHc);
            init.updateDownloadError(init.mDownloadUrl.hashCode(), 38);
        } catch (IOException ioe) {
            init.mApkDownloadStatusRecord.updateDownloadStatus(1, init.mDownloadUrl);
            init.mApkDownloadStatusRecord.updateDownloadingInfo(savedBytes,init.mDownloadUrl);
            ioe.printStackTrace();
            if(init.mQrApkFileDownloadListener != null) init.mQrApkFileDownloadListener.onDownloadError(init.mDownloadUrl, 42);
            init.onDownloadError(init.mDownloadUrl, 42, init.mHc);
            init.updateDownloadError(init.mDownloadUrl.hashCode(), 42);
        } catch (Exception e) {
            init.mApkDownloadStatusRecord.updateDownloadStatus(1, init.mDownloadUrl);
            init.mApkDownloadStatusRecord.updateDownloadingInfo(savedBytes,init.mDownloadUrl);
            e.printStackTrace();
            if(init.mQrApkFileDownloadListener != null) init.mQrApkFileDownloadListener.onDownloadError(init.mDownloadUrl, 42);
            init.onDownloadError(init.mDownloadUrl, 42, init.mHc);
            init.updateDownloadError(init.mDownloadUrl.hashCode(), 42);
        } finally {
            // Runs on early returns too; clearing init.mHc here means a later recycle() has no
            // connections to close.
            try {
                StreamUtil.closeStream(is);
                if(bafile != null) bafile.close();
                init.mHc = null;
                init.mApkDownloadStatusRecord.closeAppDownloadDB();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
