/*
 * Provides entry points that route an APK download request to a NewPackageDownloader kept in
 * HotwordsDownloadManager by URL. downloadNewPackage picks a ProgressDownloadListener or a
 * SilentDownloadListener from the config's progress flag. Both of those and the Wi-Fi variant end
 * in downloadApk, which validates input and reuses an existing downloader for the URL or registers
 * a new one. It then opens an already complete APK or hands the task to the manager.
 * startDownloadTask is a separate path that starts a Wi-Fi download only when no downloader exists
 * yet.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

/**
 * Semob apk 下载入口。
 */
public class PackageDownloadLauncher {

    public static void downloadNewPackageOnWifi(final Context context,
            ConfigItem config, final String downloadUrl,
            final DownloadListener5 listener) {
        Logger2.d("downloadNewPackage", "---downloadNewPackageOnWifi---");
        // The Wi-Fi variant uses the caller's listener, isWifiSilently true, no dialog and an
        // empty checksum.
        downloadApk(context, config, downloadUrl, listener,
                true, false, "");
    }

    public static void downloadNewPackage(final Context context,
            ConfigItem config, final String downloadUrl,
            final boolean normal_click, final String checksum) {
        // A null config returns without logging or feedback.
        if (config == null) {
            return;
        }
        final boolean isShowDownloadProgressBar = config
                .isShowDownloadProgress();
        if (isShowDownloadProgressBar) {
            downloadNewPackageWithProgress(context, config, downloadUrl,
                    normal_click, checksum);
        } else {
            downloadNewPackageOnSilent(context, config, downloadUrl,
                    normal_click, checksum);
        }
    }

    public static void startDownloadTask(Context context, ConfigItem config,
            DownloadListener5 downloadListener, String open_url) {
        // Does nothing when a downloader already exists for open_url or no target file can be
        // derived. The new downloader is registered before startWifiDownload, which may still
        // decline off Wi-Fi or with settings off.
        NewPackageDownloader downloader = HotwordsDownloadManager
                .getInstance().getApkDownloaderByUrl(context, open_url);
        if (downloader == null) {
            File file = HotwordsDownloadManager.getSemobApkDownloadFile(
                    open_url, context);
            if (file != null) {
                downloader = new NewPackageDownloader(context, config, open_url);
                if (downloadListener != null) {
                    downloader.setListener(downloadListener);
                }
                HotwordsDownloadManager.getInstance().addNewApkDownloaderTask(
                        file.toString(), downloader);
                downloader.startWifiDownload();
            }
        }
    }

    public static void downloadNewPackageOnSilent(Context context,
            ConfigItem config, String downloadUrl, boolean normal_click,
            String checksum) {
        Logger2.d("downloadNewPackage", "---downloadNewPackageOnSilent---");
        // normal_click is forwarded as isShowDialog, so only normal clicks can reach the dialog
        // path in downloadApk.
        downloadApk(context, config, downloadUrl,
                new SilentDownloadListener(context), false, normal_click,
                checksum);
    }

    public static void downloadNewPackageWithProgress(Context context,
            ConfigItem config, String downloadUrl, boolean normal_click,
            String checksum) {
        Logger2.d("downloadNewPackage", "---downloadNewPackageWithProgress---");
        downloadApk(context, config, downloadUrl,
                new ProgressDownloadListener(context), false, normal_click,
                checksum);
    }

    private static void downloadApk(Context context, ConfigItem config,
            String downloadUrl, DownloadListener5 listener,
            boolean isWifiSilently, boolean isShowDialog, String checksum) {
        Logger2.d("downloadApk", "isWifiSilently = " + isWifiSilently
                + ";isShowDialog=" + isShowDialog);
        // Checks run in order: null config and empty URL only log, while a missing network shows a
        // toast.
        if (config == null) {
            Logger2.e("downloadApk", "configItem is null !!! ");
        } else if (TextUtils.isEmpty(downloadUrl)) {
            Logger2.e("downloadApk", "downloadUrl is null !!! ");
        } else if (!AppUtils2.isNetworkConnected(context)) {
            HotwordsDownloadManager.showNoNetworkToast(context);
        } else {
            NewPackageDownloader downloader = HotwordsDownloadManager
                    .getInstance().getApkDownloaderByUrl(context, downloadUrl);
            Logger2.d("downloadApk", "isSemobApkDownloadTaskExist = "
                    + HotwordsDownloadManager.getInstance()
                            .isSemobApkDownloadTaskExist(context, downloadUrl));
            // With no downloader for the URL, a new one is registered only if a target file can be
            // derived. The completeness check and dispatch below run even when file is null, in
            // which case nothing was registered.
            if (downloader == null) {
                File file = HotwordsDownloadManager.getSemobApkDownloadFile(
                        downloadUrl, context);
                if (file != null) {
                    NewPackageDownloader newDownloader = new NewPackageDownloader(
                            context, config, downloadUrl);
                    HotwordsDownloadManager.getInstance().addNewApkDownloaderTask(
                            file.toString(), newDownloader);
                    newDownloader.setListener(listener);
                    newDownloader.setChecksum(checksum);
                    newDownloader.setChannelName(config.channel_name);
                }
                boolean hasCompletedApk = ApkFileChecker.hasCompletedApk(
                        context, downloadUrl);
                Logger2.d("downloadApk", "hasCompletedApk = " + hasCompletedApk);
                // Dispatch order: a complete APK is opened at once; with a current activity and
                // isShowDialog, startSemobApkDownloadTask is used; otherwise the task is added via
                // addSemobApkDownloadTask.
                if (hasCompletedApk) {
                    HotwordsDownloadManager.getInstance().openApkFile(context,
                            downloadUrl, config.channel_name);
                } else if (BrowserController.getCurrentActivity() != null
                        && isShowDialog) {
                    HotwordsDownloadManager.getInstance()
                            .startSemobApkDownloadTask(context, config,
                                    downloadUrl, listener, isWifiSilently);
                } else {
                    HotwordsDownloadManager.getInstance()
                            .addSemobApkDownloadTask(context, config,
                                    downloadUrl, listener, isWifiSilently);
                }
            } else {
                // An existing downloader gets a toast only for non-silent requests, formatted with
                // the URL hash. Its listener, checksum and channel are then replaced, so later
                // callbacks go to this caller's listener.
                if (!isWifiSilently) {
                    Toast.makeText(
                            context,
                            context.getString(
                                    R.string.hotwords_semob_apk_download_downloading,
                                    FileHelper.getUrlHash(downloadUrl.toString())),
                            Toast.LENGTH_SHORT).show();
                }
                downloader.setListener(listener);
                downloader.setChecksum(checksum);
                downloader.setChannelName(config.channel_name);
            }
        }
    }
}
