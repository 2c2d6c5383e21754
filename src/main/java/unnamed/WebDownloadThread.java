/*
 * Runs one resumable HTTP download for a WebDownloader on a separate thread, using and updating
 * that downloader's url, file, size, listener and downloading fields. run resolves the target
 * file, lets initDownload fill totalSize and downloadedSize, then requests the rest with a Range
 * header and appends it to the file. The copy loop ends on end of stream, on a flag set through
 * requestStop or requestPause, or when a progress step finds no network.
 */
package unnamed;

import android.util.Log;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;

import com.sohu.util.StreamUtil;
import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;

class WebDownloadThread extends Thread {
    final WebDownloader downloader;

    private volatile boolean stopRequested = false;
    private volatile boolean pauseRequested = false;
    private boolean networkLost = false;

    public WebDownloadThread(WebDownloader downloader) {
        this.downloader = downloader;
    }

    public void run() {

        // downloadFile must be set before initDownload, which reads its length as the resume
        // point.
        downloader.downloadFile = HotwordsDownloadManager.getWebDownloadFile(downloader.url.toString(), downloader
                .fileName);
        DownloadLog.info("WebDownloader", "download path = " + downloader.downloadFile.getAbsolutePath());

        // A true result is treated as complete, so notifyFinished runs and no download connection
        // is opened.
        if (downloader.initDownload()) {
            DownloadLog.info("WebDownloader", "already finished!");
            downloader.notifyFinished();
            return;
        }

        HttpURLConnection conn = null;
        InputStream is = null;
        RandomAccessFile destFile = null;

        downloader.notifyStart();

        try {
            conn = (HttpURLConnection) downloader.url.openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Referer", downloader.url.toString());
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; " +
                    "Windows NT 5.2; Trident/4.0; " +
                    ".NET CLR 1.1.4322; .NET CLR 2.0.50727; " +
                    ".NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; " +
                    ".NET CLR 3.5.30729)");
            conn.setRequestProperty("Connection", "Keep-Alive");
            // The offset comes from initDownload, e.g. a 40000-byte file on disk sends
            // bytes=40000-.
            conn.setRequestProperty("Range", "bytes=" + downloader.downloadedSize + "-");
            conn.connect();

            DownloadLog.info("WebDownloader", "Rangebytes=" + downloader.downloadedSize + "-");

            if (200 == conn.getResponseCode() || 206 == conn.getResponseCode()) {
                DownloadLog.info("WebDownloader", "response code: " + conn.getResponseCode());
                DownloadLog.info("WebDownloader", "response content length: " + conn.getContentLength());
            } else {
                DownloadLog.error("WebDownloader", "response code: " + conn.getResponseCode());
                downloader.notifyFailed();
                return;
            }

            is = conn.getInputStream();
            byte[] buffer = new byte[1024 * 10];
            int curSize = 0;
            short lastSize = 0;
            short downloadPercent;

            // 200 means the server sent the whole file despite the Range header, so writing
            // restarts at offset 0 instead of appending.
            if (200 == conn.getResponseCode()) {
                downloader.downloadedSize = 0;
            }

            destFile = new RandomAccessFile(downloader.downloadFile, "rwd");
            DownloadLog.info("WebDownloader", "random file length: " + destFile.length());
            destFile.seek(downloader.downloadedSize);

            // Each read asks for at most 1024 bytes of the 10 KB buffer; stop and pause are
            // checked before every read.
            while (!stopRequested && !pauseRequested && (curSize = is.read(buffer, 0, 1024)) != -1) {
                destFile.write(buffer, 0, curSize);
                downloader.downloadedSize += curSize;

                // Rounded percent of totalSize, e.g. 30720 of 61440 bytes gives 50.5, cast to 50;
                // progress and the connectivity check happen only when it rises by at least one.
                downloadPercent = (short) (100.f * (float) downloader.downloadedSize / downloader.totalSize + 0.5f);

                if (downloadPercent - lastSize >= 1) {
                    if (AppUtils2.isNetworkConnected(downloader.context)) {
                        DownloadLog.info("WebDownloader", "downloading update: " + downloader.downloadedSize);
                        downloader.listener.onProgress(downloader.downloadType, downloader.url.toString(), (int)
                                (downloader.downloadedSize), downloader.totalSize, downloader.fileName);
                    } else {
                        // Marks the loss so the stop branch below leaves the map entry alone,
                        // since notifyFailed has already removed it.
                        stopRequested = true;
                        networkLost = true;
                        downloader.notifyFailed();
                        break;
                    }

                    lastSize = downloadPercent;
                }
            }

            destFile.close();
            is.close();
            Log.i("detail", "isStop = " + stopRequested);
            // A user stop only removes the map entry, with no listener callback; a pause reports
            // the saved size through onPaused.
            if (stopRequested) {
                if (!networkLost) {
                    downloader.removeDownloadMap();
                }
            } else if (pauseRequested) {
                downloader.listener.onPaused(downloader.downloadType, downloader.url.toString(), (int) downloader
                                .downloadedSize,
                        downloader.totalSize, downloader.fileName);
            } else {

                // An incomplete file is deleted after the failure callback, so a later attempt
                // starts from zero.
                if (downloader.downloadFile.length() == downloader.totalSize) {
                    downloader.notifyFinished();
                } else {
                    downloader.notifyFailed();
                    downloader.downloadFile.delete();
                }

                DownloadReporter.reportDownloadFinished(downloader.context, downloader.downloadFile.getName());
            }
        } catch (Exception e) {
            DownloadLog.error("WebDownloader", "exception in download");
            downloader.notifyFailed();
        } finally {
            StreamUtil.closeStream(destFile);
            StreamUtil.closeStream(is);
            if (null != conn) {
                conn.disconnect();
            }

            // Cleared on every path inside the try, including the early return on a bad status
            // code.
            downloader.downloading = false;
        }
    }

    /**
     * Takes effect at the loop's next check, after the current read returns.
     */
    public void requestStop() {
        stopRequested = true;
    }

    public void requestPause() {
        pauseRequested = true;
    }
}
