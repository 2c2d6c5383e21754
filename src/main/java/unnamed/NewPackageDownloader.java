/*
 * Holds the state of one APK download from a single URL and hands that state to an
 * ApkDownloadThread2, which receives this object and can read its package-visible fields.
 * startWifiDownload and startDownload check network type, settings switches and the URL before
 * spawning the thread. initDownload probes the server and compares the local file size, and the
 * notify methods report start, finish or failure to the DownloadListener5. Finish and failure both
 * remove the URL from HotwordsDownloadManager's downloader map and clear the downloading flag.
 * targetFile must be set before initDownload, which dereferences it.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

/**
 * Semob 安装包下载器。
 */
public class NewPackageDownloader {

    /**
     * Created anew on each successful startDownload; pause, cancel and retry act only once one
     * exists.
     */
    private ApkDownloadThread2 downloadThread;
    Context context = null;
    /**
     * Null when URL parsing in the constructor failed, which startDownload checks before starting.
     */
    URL downloadUrl = null;
    /**
     * Set true when a thread is started; cleared by finish, failure, cancel and retry.
     */
    boolean downloading = false;
    File targetFile = null;
    /**
     * HttpURLConnection reports -1 here when the server sends no length.
     */
    int contentLength = 0;
    /**
     * Bytes already in targetFile when initDownload runs; File.length gives 0 for a missing file.
     */
    long downloadedSize = 0;
    ConfigItem configItem = null;
    /**
     * Set by startWifiDownload even when it then declines to start.
     */
    boolean wifiDownloadRequested = false;
    /**
     * Hash of the URL from FileHelper, passed to every listener callback as the tag argument.
     */
    String urlHash;
    private String checksum;
    private String channelName;
    DownloadListener5 listener = null;
    /**
     * Notification id taken once per downloader and passed as the first argument of every listener
     * callback.
     */
    int sourceId;

    public NewPackageDownloader(Context context, ConfigItem item, String url) {
        this.context = context;
        this.configItem = item;
        this.sourceId = CustomNotificationHelper.nextNotificationId(context);
        // The URL is assigned before the hash and channel lookup, so a malformed url leaves
        // downloadUrl null, while a null item fails only at channel_name and keeps downloadUrl and
        // urlHash.
        try {
            downloadUrl = new URL(url);
            urlHash = FileHelper.getUrlHash(downloadUrl.toString());
            channelName = configItem.channel_name;
        } catch (Exception e) {
        }
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * 启动wifi下载任务，非Wi-Fi网络时不下载
     */
    public boolean startWifiDownload() {
        Logger2.d("downloadApk", "--- downloadOnWifi ---");
        wifiDownloadRequested = true;
        int networkType = AppUtils2.getNetworkType(context);
        // Any network type other than 1 is logged as no Wi-Fi and returns false without starting.
        if (1 != networkType) {
            Logger2.d("NewPackageDownloader", "no Wi-fi!!");
            return false;
        }
        return startDownload();
    }

    /**
     * 启动下载任务
     */
    public boolean startDownload() {
        boolean input_switch_on = SettingsUtils
                .isInputMasterSwitchOn(this.context);
        Logger2.d("NewPackageDownloader", "sogouInputMasterSwitch = "
                + input_switch_on);
        // Both the input master switch and auto-download setting must be on; otherwise false is
        // returned before the URL is even checked.
        if (input_switch_on
                && SettingsUtils.isAutoDownloadEnabled(this.context)) {
            if (downloadUrl == null) {
                Logger2.d("NewPackageDownloader", "download url is null");
                return false;
            }
            downloading = true;
            // Each call overwrites the thread reference, so pause and cancel reach only the most
            // recently started thread.
            downloadThread = new ApkDownloadThread2(this);
            downloadThread.start();
            return true;

        }
        return false;
    }

    /**
     * 初始化下载状态
     */
    final boolean initDownload() {
        // Returns true only when the server answers 200 and the existing file already holds
        // exactly contentLength bytes, in which case onFinished fires at once. Example: a length
        // of 2048 and a 2048-byte file give true; a 1024-byte file gives false with no callback. A
        // non-200 code or any exception fires onFailed and returns false.
        Logger2.d("NewPackageDownloader", "init download");
        HttpURLConnection connection = null;
        boolean rst = false;
        try {
            connection = (HttpURLConnection) downloadUrl.openConnection();
            // Five-second connect and read timeouts; a timeout throws into the catch below, which
            // reports failure.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Referer", downloadUrl.toString());
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接

            connection.connect();

            // The early return still passes through the finally block, so the connection is
            // disconnected.
            if (HttpURLConnection.HTTP_OK != connection.getResponseCode()) { // 获取并判断响应码
                Logger2.d("NewPackageDownloader", "init response code: "
                        + connection.getResponseCode());
                notifyDownloadFailed();
                return false;
            }
            Logger2.d("NewPackageDownloader", "response code 200 in init");
            Logger2.d("NewPackageDownloader",
                    "file name: " + targetFile.toString());
            if (targetFile.exists()) {
                Logger2.d("NewPackageDownloader", "file exists!");
            } else {
                Logger2.d("NewPackageDownloader", "file not exists!");
            }

            contentLength = connection.getContentLength();
            Logger2.d("NewPackageDownloader", "content length: "
                    + contentLength);
            // The length is saved through ApkFileChecker, keyed by the file path, only when
            // positive.
            if (contentLength > 0) {
                ApkFileChecker.saveContentLength(context,
                        targetFile.toString(), contentLength);
            } else {
                Logger2.e("NewPackageDownloader", "unknown file size");
            }
            downloadedSize = targetFile.length();
            Logger2.d("NewPackageDownloader", "mDownloadedSize: "
                    + downloadedSize);

            // The > 0 test keeps a missing or empty file from matching; with an unknown length of
            // -1 no file can match.
            if (downloadedSize > 0 && downloadedSize == contentLength) {
                rst = true;
                if (listener != null) {
                    Logger2.d("NewPackageDownloader", "mChannelName: "
                            + channelName);
                    listener.onFinished(sourceId, downloadUrl.toString(),
                            urlHash, channelName, checksum);
                }
            }
        } catch (Exception e) {
            // Exceptions are reported as a pingback with the config item before onFailed is fired.
            PingbackReporter.reportException(context,
                    "PingbackDownloadException", configItem,
                    "");
            if (e != null) {
                Logger2.e("NewPackageDownloader",
                        "init exception :" + e.getMessage());
                e.printStackTrace();
            }
            notifyDownloadFailed();
        } finally {
            // Runs on every path, including the non-200 return and the exception path.
            if (connection != null) {
                connection.disconnect();
            }
        }
        return rst;
    }

    /**
     * 通知下载开始
     */
    final void notifyDownloadStart() {
        // downloadedSize goes in as the status argument, so listeners see 0 for a fresh download
        // and a non-zero byte count for a resumed one.
        Logger2.d("NewPackageDownloader",
                "=====================start download=====================");
        if (listener != null) {
            listener.onStart(sourceId, downloadUrl.toString(),
                    (int) downloadedSize, 0, urlHash);
        }
    }

    /**
     * 下载完成后，发送通知。
     */
    final void notifyDownloadFinished() {
        // Unregisters the URL first; onFinished fires only when both a listener and targetFile are
        // set.
        HotwordsDownloadManager.getInstance().removeSemobApkDownloadMap(
                context, downloadUrl.toString());
        if (listener != null && targetFile != null) {
            Logger2.d("NewPackageDownloader", "download finished listener");
            listener.onFinished(sourceId, downloadUrl.toString(), urlHash,
                    channelName, checksum);
        }
        Logger2.d("NewPackageDownloader",
                "================onFinish======================");
        this.downloading = false;
    }

    /**
     * Same unregistration as finish and failure, but without callbacks and without clearing
     * downloading.
     */
    final void unregisterDownloader() {
        HotwordsDownloadManager.getInstance().removeSemobApkDownloadMap(
                context, downloadUrl.toString());
    }

    /** 下载失败时，发送通知 */
    final void notifyDownloadFailed() {
        // Unlike finish, onFailed does not require targetFile to be set.
        HotwordsDownloadManager.getInstance().removeSemobApkDownloadMap(
                context, downloadUrl.toString());
        if (listener != null) {
            listener.onFailed(sourceId, downloadUrl.toString(), urlHash);
        }
        Logger2.d("NewPackageDownloader",
                "================onFailed======================");
        downloading = false;
    }

    public void setListener(DownloadListener5 listener) {
        this.listener = listener;
    }

    /**
     * Calls requestStop on the current thread; exceptions are swallowed and downloading is left
     * unchanged.
     */
    public void pause() {
        try {
            if (this.downloadThread != null) {
                this.downloadThread.requestStop();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Calls requestPause on the thread and clears downloading; nothing happens if no thread was
     * ever started.
     */
    public void cancel() {
        try {
            if (this.downloadThread != null) {
                // 停止该任务
                downloadThread.requestPause();

                downloading = false;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Restarts only if a thread was started before; startDownload re-checks the settings and URL
     * and spawns a new thread.
     */
    public void retry() {
        // 启动
        try {
            if (this.downloadThread != null) {
                downloading = false;
                this.startDownload();
            }
        } catch (Exception e) {

        }
    }

    // Report the config id
    public static void reportDownloadId(Context context, String url,
            ConfigItem config) {

        // For JS-originated configs the id is the action domain, otherwise the config id; if put
        // throws, the pingback is still sent without an id.
        final JSONObject o = new JSONObject();
        try {

            if (HotwordsDownloadManager.isDownloadApkFromJs(config
                    .getActionFrom())) {
                o.put("id", config.getActionDomain());
            } else {
                o.put("id", config.getId());
            }
        } catch (JSONException e) {

        }

        PingbackUtil.sendPingbackWithValue(context, url, o);

    }
}
