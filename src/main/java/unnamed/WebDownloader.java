/*
 * Holds the state of one web file download and hands the transfer to a WebDownloadThread, which
 * reads and writes these package-private fields directly. A caller sets the listener and file
 * name, then calls startDownload, which spawns the thread only when both settings checks pass and
 * no download is marked running. The thread calls initDownload for the server length and resume
 * offset, then notifyStart, and ends through notifyFinished or notifyFailed. Both of those remove
 * the web download map entry, call the listener, send a pingback and clear downloading.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;

/**
 * Downloader to download Files
 */
public class WebDownloader {
    URL url = null;
    /**
     * True from startDownload until the thread's finally block, notifyFinished, notifyFailed or
     * pauseDownload clears it; while set, startDownload reports already running instead of
     * starting a second thread.
     */
    boolean downloading = false;
    File downloadFile = null;
    /**
     * Resume offset: set to the file length by initDownload and advanced by the thread as bytes
     * are written.
     */
    long downloadedSize = 0;
    /**
     * Server length from initDownload; -1 when the server sends none, as HttpURLConnection reports
     * it.
     */
    int totalSize = 0;
    Context context = null;
    DownloadListener5 listener = null;
    private WebDownloadThread downloadThread;
    /**
     * Taken from CustomNotificationHelper.nextNotificationId and passed to every listener callback
     * as the download type.
     */
    int downloadType = 0;
    String fileName;
    private String extraInfo1;
    private String extraInfo2;

    /**
     * Constructor
     *
     * @param context Context you want to initialize
     * @param strurl  File url you want to download
     */
    public WebDownloader(Context context, String strurl) {
        // A malformed url leaves url null, and startDownload then refuses to start.
        try {
            this.context = context;
            downloadType = CustomNotificationHelper.nextNotificationId(context);
            url = new URL(strurl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Start Downloader
     */
    public boolean startDownload() {
        boolean sogouInputMasterSwitch = SettingsUtils.isSuspended(context);
        DownloadLog.info("WebDownloader", "sogouInputMasterSwitch = " + sogouInputMasterSwitch);
        // Starts only when SettingsUtils.isSuspended and isDownloadEnabled both return true; the
        // result is true only when a new thread was started.
        if (sogouInputMasterSwitch && SettingsUtils.isDownloadEnabled(context)) {

            if (downloading) {
                DownloadLog.info("WebDownloader", "web download already started!");
                notifyAlreadyRunning();
            } else if (null == url) {
                DownloadLog.info("WebDownloader", "download url is null");
            } else {
                // Set before start so that a second call made while the thread runs reaches the
                // already-running branch.
                downloading = true;
                downloadThread = new WebDownloadThread(this);
                downloadThread.start();
                DownloadReporter.reportDownloadStart(context, url.toString(), fileName);
                return true;
            }
        }
        return false;
    }

    /**
     * Must be set before startDownload, since the thread builds the target file from it.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setExtraInfo1(String extraInfo1) {
        this.extraInfo1 = extraInfo1;
    }

    /**
     * Check whether the file is already fully downloaded
     */
    final boolean initDownload() {
        DownloadLog.info("WebDownloader", "init download");

        HttpURLConnection conn = null;
        try {
            // A separate plain GET without Range, used only for the status code and length; its
            // body is not read.
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Referer", url.toString());
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.connect();

            if (200 == conn.getResponseCode()) {
                DownloadLog.info("WebDownloader", "response code 200 in init");
                DownloadLog.info("WebDownloader", "file name: " + downloadFile.toString());

                if (downloadFile.exists()) {
                    DownloadLog.info("WebDownloader", "file exists!");
                } else {
                    DownloadLog.info("WebDownloader", "file not exists!");
                }

                totalSize = conn.getContentLength();
                DownloadLog.info("WebDownloader", "content length: " + totalSize);

                if (totalSize > 0) {
                        DownloadReporter.reportTotalSize(context, downloadFile.toString(), totalSize);
                } else {
                    DownloadLog.error("WebDownloader", "unknown file size");
                }
                // File.length is 0 for a missing file, so a fresh download starts at 0; e.g. 40000
                // saved of 100000 resumes at 40000.
                downloadedSize = downloadFile.length();
                DownloadLog.info("WebDownloader", "mDownloadedSize: " + downloadedSize);

                // Counts as complete only when both are equal and positive, so an unknown length
                // (-1) or an empty file never counts as finished.
                if (downloadedSize > 0 && downloadedSize == totalSize) {
                    try {
                        listener.onFinished(downloadType, url.toString(), fileName, extraInfo1, extraInfo2);
                    } catch (Exception e) {
                        DownloadLog.error("WebDownloader", "exception in init download");
                        notifyFailed();
                    }
                    // Returns true even if the listener threw and notifyFailed ran.
                    return true;
                }

                return false;
            } else {
                DownloadLog.info("WebDownloader", "init response code: " + conn.getResponseCode());
                notifyFailed();
            }
        } catch (Exception e) {
            DownloadLog.error("WebDownloader", "exception in init download");
            notifyFailed();
        } finally {
            if (null != conn) {
                conn.disconnect();
            }
        }

        return false;
    }

    private void notifyAlreadyRunning() {
        if (null != listener && null != downloadFile) {
            listener.onAlreadyRunning(url.toString(), fileName);
        }
    }

    /**
     * notify download start event
     */
    final void notifyStart() {
        DownloadLog.info("WebDownloader", "=====================start download=====================");
        if (null != listener && null != downloadFile) {
            listener.onStart(downloadType, url.toString(), (int) downloadedSize, 0, fileName);
        }
        HotwordsDownloadManager.getInstance().sendDownloadExtendNamePingback(context,
                FileHelper.extractFileName(url.toString()), "PingBackSDKDownloadStartExtenName");
    }

    /**
     * notify finished download event
     */
    final void notifyFinished() {
        HotwordsDownloadManager.getInstance().removeWebDownloadMap(context, url.toString(), fileName);

        // The listener is skipped while downloadFile is null, unlike in notifyFailed.
        if (null != listener && null != downloadFile) {
            DownloadLog.info("WebDownloader", "download finished listener");
            listener.onFinished(downloadType, url.toString(), fileName, extraInfo1, extraInfo2);
        }

        HotwordsDownloadManager.getInstance().sendDownloadExtendNamePingback(context,
                FileHelper.extractFileName(url.toString()), "PingBackSDKDownloadSuccExtenName");
        DownloadLog.info("WebDownloader", "================onFinish======================");
        downloading = false;
    }

    final void removeDownloadMap() {
        HotwordsDownloadManager.getInstance().removeWebDownloadMap(context, url.toString(), fileName);
    }

    /**
     * notify failed download event
     */
    final void notifyFailed() {
        HotwordsDownloadManager.getInstance().removeWebDownloadMap(context, url.toString(), fileName);

        if (null != listener) {
            listener.onFailed(downloadType, url.toString(), fileName);
        }
        HotwordsDownloadManager.getInstance().sendDownloadExtendNamePingback(context,
                FileHelper.extractFileName(url.toString()), "PingBackSDKDownloadFailExtenName");
        DownloadLog.info("WebDownloader", "================onFailed======================");
        downloading = false;
    }

    /**
     * Set DownloadListener for downloader
     */
    public void setListener(DownloadListener5 listener) {
        this.listener = listener;
    }

    /**
     * Stop downloader
     */
    public void stopDownload() {
        try {
            if (null != downloadThread) {
                downloadThread.requestStop();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pause downloader
     */
    public void pauseDownload() {
        // Clears downloading at once, while the old thread may still be writing until its next
        // flag check.
        try {
            if (null != downloadThread) {
                downloadThread.requestPause();
                downloading = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Restart Download
     */
    public void restartDownload() {
        // Only restarts after a thread has existed; the new thread resumes from the file length
        // through initDownload.
        try {
            if (null != downloadThread) {
                downloading = false;
                startDownload();
            }
        } catch (Exception e) {
        }
    }
}
