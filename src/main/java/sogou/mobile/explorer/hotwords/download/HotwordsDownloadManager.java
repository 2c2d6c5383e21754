/*
 * Manages two kinds of downloads through a lazily created singleton: ordinary web files, saved
 * under the external-storage download folder, and new-package APKs, saved under a separate
 * subfolder with a persistent random suffix appended to each name. Each active downloader sits in
 * a map keyed by the absolute path of its target file, so lookups, duplicate checks and removal
 * all rebuild that path from the URL (and file name) through the same helpers. A web request
 * passes network checks, duplicate and completed-file checks, an optional mobile-data warning and
 * an optional confirmation dialog before a downloader starts. After an APK is downloaded it can be
 * opened with a delay, and a channel name is persisted so a later activation step and pingbacks
 * can use it.
 */
package sogou.mobile.explorer.hotwords.download;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

import sogou.mobile.explorer.hotwords.push.DownloadDialogActivity;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

import unnamed.ViewIdRes;
import unnamed.HotwordsLayouts;
import unnamed.HotwordsStringIds;
import unnamed.AppLastTimeHelper;
import unnamed.ApkFileChecker;
import unnamed.FileOpener;
import unnamed.WebDownloadCancelListener;
import unnamed.WebDownloadConfirmListener;
import unnamed.WebDownloadCallback;
import unnamed.WifiDialogCancelListener;
import unnamed.WifiDialogNextListener;
import unnamed.ApkDialogCancelListener;
import unnamed.ApkDialogConfirmListener;
import unnamed.ApkOpenDelayTask;
import unnamed.ActiveSemobTask;
import unnamed.NewPackageDownloader;
import unnamed.DownloadListener5;
import unnamed.WebDownloader;
import unnamed.DialogBuilder;
import unnamed.PingbackUtil;
import unnamed.CustomNotificationHelper;
import unnamed.HotwordsUtils;
import unnamed.AppUtils2;
import unnamed.FileHelper;
import unnamed.Logger2;
import unnamed.SharedPrefsHelper;

/**
 * 下载apk
 */

public class HotwordsDownloadManager {
    private static final String LOG_TAG = "NewPackageDownloadManager";
    /**
     * Used as the key both in shared preferences and in the helper file store, so the channel name
     * survives if one of the two copies is lost.
     */
    private static final String KEY_START_ACTIVE_SEMOB_ACTION = "hotwords_start_active_semob_action";

    /**
     * Source tag compared by isDownloadApkFromJs; only an exact match counts.
     */
    public static final String HOTWORDS_DOWNLOAD_APK_FROM_JS = "download_from_js";
    /**
     * Selects the plain download folder in getDownloadDirectory.
     */
    private static final int TYPE_WEB_DOWNLOAD = 1;
    /**
     * Selects the new-package folder in getDownloadDirectory; also passed when building APK paths
     * and cleaning that folder.
     */
    private static final int TYPE_SEMOB_NEWPACKAGE = 0;
    /**
     * Delay in milliseconds before delayOpenApkFile runs the open task on the main handler.
     */
    public static final int HOTWORDS_BROWSER_INSTALL_DELAY_TIME = 5 * 1000; // 5s

    /**
     * Created on first call to getInstance and reused afterwards; there is no locking around
     * creation.
     */
    private static HotwordsDownloadManager mInstance;
    /**
     * Keyed by the absolute path from getSemobApkDownloadFile, so two URLs that resolve to the
     * same file name share one entry. Entries are added only through addNewApkDownloaderTask.
     */
    public Map<String, NewPackageDownloader> mSemobApkDownloadMap = new HashMap<String, NewPackageDownloader>();
    
    /**
     * Keyed by the absolute path from getWebDownloadFile; filled by addWebDownloadTask and emptied
     * entry by entry through removeWebDownloadMap.
     */
    public Map<String, WebDownloader> mWebDownloadMap = new HashMap<String, WebDownloader>();
    /**
     * Kept as fields so a second request does not show the same dialog again while it is already
     * visible.
     */
    private Dialog mWebDownloadStartDialog; // 文件下载对话框
    private Dialog mWebDownloadWifiDialog; // WIFI下载对话框

    private Dialog mApkDownloadStartDialog;
    private Dialog mApkDownloadWifiDialog;

    private HotwordsDownloadManager() {
    }

    /**
     * Lazy singleton: the first caller creates the instance, and every later call returns the same
     * object and therefore the same two downloader maps.
     */
    public static HotwordsDownloadManager getInstance() {
        if (mInstance == null) {
            mInstance = new HotwordsDownloadManager();
        }
        return mInstance;
    }

    /**
     * 开启下载对话框
     */
    public final void downloadWebFileDialog(Context context, String downloadUrl, long size,
            String fileName, String contentDisposition, String mimeType, DownloadListener5 listener,
            boolean isWIFIState) {
        // Despite its name, isWIFIState chooses whether the confirmation dialog appears: false
        // starts the task at once, true shows file name, size and target folder first.
        if (!isWIFIState) {
            addWebDownloadTask(context, downloadUrl, fileName, contentDisposition, mimeType,
                    listener);
        } else {
            // 下载提示对话框
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(HotwordsLayouts.hotwords_dialog_download_file_info, null);
            TextView name = (TextView) contentView.findViewById(ViewIdRes.hotwords_dialog_info_name);
            TextView fileSize = (TextView) contentView.findViewById(ViewIdRes.hotwords_dialog_info_size);
            TextView fileLocation =
                    (TextView) contentView.findViewById(ViewIdRes.hotwords_dialog_info_location);
            // An empty URL leaves the inflated view unused, so no dialog appears and nothing
            // starts.
            if (!TextUtils.isEmpty(downloadUrl)) {
                name.setText(fileName);
                // Size is the caller-supplied byte count, formatted for display; it is not read
                // from the file.
                fileSize.setText(CustomNotificationHelper.formatFileSize(context, size, true));
                fileLocation.setText(getDownloadDirectory(TYPE_WEB_DOWNLOAD).getAbsolutePath()
                        + "/");
                // The confirm listener receives all request data so it can start the task later;
                // the final true argument goes to DialogBuilder as given.
                mWebDownloadStartDialog = new DialogBuilder(context).noTitle().setView(contentView)
                        .setPositiveButton(HotwordsStringIds.hotwords_dialog_download_confirm_dialog_ok,
                                new WebDownloadConfirmListener(this, context, downloadUrl,
                                        fileName, contentDisposition, mimeType, listener), true)
                        .setNegativeButton(HotwordsStringIds.hotwords_dialog_alertex_dlg_btn_cancel_str,
                                new WebDownloadCancelListener(this)).create();
                // create() may return null, hence the check before show().
                if (mWebDownloadStartDialog != null && !mWebDownloadStartDialog.isShowing()) {
                    mWebDownloadStartDialog.show();
                }
            }
        }
    }

    /**
     * 添加网页下载任务
     */
    public void addWebDownloadTask(Context context, String downloadUrl, String fileName,
            String contentDisposition, String mimeType, DownloadListener5 listener) {
        Logger2.i("downloadWeb", "--- addWebDownloadTask ---");
        // An empty URL silently does nothing; no listener is notified.
        if (!TextUtils.isEmpty(downloadUrl)) {
            File downloadFile = getWebDownloadFile(downloadUrl, fileName);
            // Reuses an existing downloader for the same target path instead of creating a second
            // one, so a repeated request restarts the same object with fresh file name,
            // disposition and listener. Example: two URLs with fileName "report.pdf" both map to
            // ".../download/report.pdf" and share one entry.
            WebDownloader downloader = mWebDownloadMap.get(downloadFile.toString());
            if (downloader == null) {
                downloader = new WebDownloader(context, downloadUrl);
                mWebDownloadMap.put(downloadFile.toString(), downloader);
            }
            downloader.setFileName(fileName);
            downloader.setExtraInfo1(contentDisposition);
            // Each call wraps the caller's listener in a new callback, replacing any listener set
            // by an earlier request for the same file.
            downloader.setListener(new WebDownloadCallback(this, listener, context));
            downloader.startDownload();
        }
    }

    public static void showNoNetworkToast(Context context) {
        Toast.makeText(context, context.getResources().getString(HotwordsStringIds.hotwords_download_no_network_connected_hint),
                Toast.LENGTH_SHORT).show();
        Logger2.i(LOG_TAG, "web download but no network!");
    }
    /**
     * 开始下载
     */
    public void startWebDownloadTask(Context context, String downloadUrl, long size,
            String fileName, String contentDisposition, String mimeType, DownloadListener5 listener,
            boolean isWIFIState) {

        Logger2.i("downloadWeb", "--- startWebDownloadTask ---");
        
        // Checks run in a fixed order: empty URL, no network, task already running, file already
        // complete, mobile data. Each returns early, so only a request that passes all of them
        // reaches a dialog or the download.
        if (TextUtils.isEmpty(downloadUrl)) {
            Logger2.w("downloadWeb", "downloadUrl is null !!!");
            return;
        }
        
        if (!AppUtils2.isNetworkConnected(context)) {
            showNoNetworkToast(context);
            return;
        }
        
        // 判断列表中是否已经存在该任务
        boolean isWebDownloadTaskExist =
                HotwordsDownloadManager.getInstance().isWebDownloadTaskExist(context, downloadUrl,
                        fileName);
        Logger2.i("downloadWeb", "isWebDownloadTaskExist = " + isWebDownloadTaskExist);
        if (isWebDownloadTaskExist) {
            Toast.makeText(
                    context,
                    context.getString(HotwordsStringIds.hotwords_semob_apk_download_downloading,
                            FileHelper.getFileNameFromUrl(downloadUrl.toString())),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // 判断是否有完整的文件，有则打开，无则下载
        boolean hasCompletedWebFile =
                ApkFileChecker.hasCompletedFile(context, downloadUrl, fileName);
        Logger2.i("downloadWeb", "hasCompletedWebFile = " + hasCompletedWebFile);
        if (hasCompletedWebFile) {
            FileOpener.open(context, getWebDownloadFile(downloadUrl, fileName).toString(), true, null);
            return;
        }
        // 判断是否为移动网络，是则显示提示对话框
        boolean isMobileConnected = AppUtils2.isMobileConnected(context);
        Logger2.i("downloadWeb", "isMobileConnected = " + isMobileConnected);
        // On mobile data a warning dialog comes first; its Next listener gets every argument,
        // including isWIFIState, so the flow can continue after the user agrees. Without mobile
        // data the confirmation step in downloadWebFileDialog follows directly.
        if (isMobileConnected) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(HotwordsLayouts.hotwords_dialog_default_content_view, null);
            // Always true here, since an empty URL already returned above.
            if (!TextUtils.isEmpty(downloadUrl)) {
                ((TextView) contentView.findViewById(ViewIdRes.hotwords_dialog_content_txt_view))
                        .setText(context.getResources().getString(HotwordsStringIds.hotwords_dialog_download_no_wifi_message));
                mWebDownloadWifiDialog = new DialogBuilder(context).noTitle().setView(contentView)
                        .setPositiveButton(HotwordsStringIds.hotwords_dialog_alertex_dlg_btn_next_str,
                                new WifiDialogNextListener(this, context, downloadUrl, size,
                                        fileName, contentDisposition, mimeType, listener,
                                        isWIFIState), true)
                        .setNegativeButton(HotwordsStringIds.hotwords_dialog_alertex_dlg_btn_cancel_str,
                                new WifiDialogCancelListener(this)).create();
                // create() may return null, so the dialog is shown only when it exists and is not
                // already visible.
                if (mWebDownloadWifiDialog != null && !mWebDownloadWifiDialog.isShowing()) {
                    mWebDownloadWifiDialog.show();
                }
            }
        } else {
            downloadWebFileDialog(context, downloadUrl, size, fileName, contentDisposition,
                    mimeType, listener, isWIFIState);
        }

    }

    /**
     * On mobile data the choice is delegated to a separate dialog activity; otherwise the task
     * starts without asking.
     */
    public void startSemobApkDownloadTask(Context context, ConfigItem configItem, String url,
            DownloadListener5 listener, boolean isWIFIState) {
        boolean isMobileConnected = AppUtils2.isMobileConnected(context);
        if (isMobileConnected) {
            Logger2.i("downloadApk", "isMobileConnected = " + isMobileConnected);
            startDownloadTaskWithDialog(context, configItem, url, listener, isWIFIState);
        } else {
            addSemobApkDownloadTask(context, configItem, url, listener, isWIFIState);
        }
    }
    
    /**
     * ConfigItem and listener are not placed in the intent but assigned to static fields of
     * DownloadDialogActivity before startActivity, so a later call overwrites values from an
     * earlier one. FLAG_ACTIVITY_NEW_TASK is needed when the context is not an activity.
     */
    public static void startDownloadTaskWithDialog(Context context, ConfigItem configItem, String url,
            DownloadListener5 listener, boolean isWIFIState) {
        DownloadDialogActivity.configItem = configItem;
        DownloadDialogActivity.listener = listener;
        Intent intent = new Intent();
        intent.setClass(context, DownloadDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("download_in_wifi", isWIFIState);
        intent.putExtra("download_url", url);
        context.startActivity(intent);
    }
    
    /**
     * Builds the same info dialog as the web flow but for an APK, naming the file from the URL and
     * showing the new-package folder.
     */
    private void downloadSemobApkDialog(Context context, ConfigItem configItem, String url,
            DownloadListener5 listener, boolean isWIFIState) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(HotwordsLayouts.hotwords_dialog_download_file_info, null);
        TextView name = (TextView) contentView.findViewById(ViewIdRes.name);
        TextView fileSize = (TextView) contentView.findViewById(ViewIdRes.size);
        TextView fileLocation = (TextView) contentView.findViewById(ViewIdRes.location);
        if (!TextUtils.isEmpty(url)) {
            name.setText(FileHelper.getFileNameFromUrl(url));
            fileSize.setText(CustomNotificationHelper
                    .formatFileSize(context, 2323423L, true));
            fileLocation.setText(getDownloadDirectory(TYPE_SEMOB_NEWPACKAGE).getAbsolutePath() + "/");
            mApkDownloadStartDialog = new DialogBuilder(context).noTitle().setView(contentView)
                    .setPositiveButton(HotwordsStringIds.hotwords_dialog_download_confirm_dialog_ok,
                            new ApkDialogConfirmListener(this, context, configItem, url, listener,
                                    isWIFIState), true)
                    .setNegativeButton(HotwordsStringIds.hotwords_dialog_alertex_dlg_btn_cancel_str,
                            new ApkDialogCancelListener(this)).create();
            if (mApkDownloadStartDialog != null && !mApkDownloadStartDialog.isShowing()) {
                mApkDownloadStartDialog.show();
            }
        }
    }

    /**
     * Starts only a downloader already registered through addNewApkDownloaderTask; for an unknown
     * URL the lookup returns null and nothing happens.
     */
    public void addSemobApkDownloadTask(Context context, ConfigItem configItem, String url,
            DownloadListener5 listener, boolean isWIFIState) {
        Logger2.i("downloadApk", "--- addSemobApkDownloadTask ---");
        if (configItem == null) {
            Logger2.e("downloadApk", "config item is null");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            Logger2.i("downloadApk", "download url is empty!");
            return;
        }
        NewPackageDownloader downloader = getApkDownloaderByUrl(context, url);
        if (downloader != null) {
            // The flag picks between the downloader's two start methods.
            if (isWIFIState) {
                downloader.startWifiDownload();
            } else {
                downloader.startDownload();
            }
        }
    }

    /**
     * Removes the new-package folder through FileHelper.deleteDirectory with a File;
     * getDownloadDirectory never returns null, so the check always passes.
     */
    public static void cleanSemobApks() {
        File apkDownloadDir = getDownloadDirectory(TYPE_SEMOB_NEWPACKAGE);
        if (apkDownloadDir != null) {
            FileHelper.deleteDirectory(apkDownloadDir);
        }
    }

    /**
     * The marker holds the time of the first cleanup; a read of zero means it has not yet run.
     */
    private static boolean isFinishCleanSemobApks(Context context) {
        long hasClean = HotwordsUtils.readLongFromFile(context, "apk_file_clean_sign");
        return hasClean != 0;
    }

    /**
     * Runs at most once per install: the marker is written before the folder is cleared, so a
     * failure during clearing does not trigger another attempt.
     */
    public static void cleanSemobApksFirstTime(Context context) {
        if (!isFinishCleanSemobApks(context)) {
            HotwordsUtils.writeLongToFile(context, "apk_file_clean_sign", System.currentTimeMillis());
            File apkDownloadDir = getDownloadDirectory(TYPE_SEMOB_NEWPACKAGE);
            if (apkDownloadDir != null) {
                FileHelper.clearDirectory(apkDownloadDir);
            }
        }
    }

    /**
     * Builds the folder under external storage from the type: web files go to "/download", new
     * packages to their own subfolder. The folder is not created here; callers that need it call
     * FileHelper.createDirectory.
     */
    private static File getDownloadDirectory(int type) {
        String rootPath = Environment.getExternalStorageDirectory().getPath();
        String subPath = null;
        switch (type) {
            case TYPE_WEB_DOWNLOAD:
                subPath = "/download";
                break;
            case TYPE_SEMOB_NEWPACKAGE:
                subPath = "/sogou/download";
                break;
            default:
                Logger2.i(LOG_TAG, "wrong type! --");
                break;
        }
        File apkDownloadDir = new File(rootPath + subPath);
        return apkDownloadDir;
    }

    /**
     * The suffix comes from getFileSuffix, so every APK path of this install carries the same
     * extra extension.
     */
    public static File getSemobApkDownloadFile(String url, Context context) {
        return getApkDownloadFile(TYPE_SEMOB_NEWPACKAGE, url, getFileSuffix(context));
    }

    /**
     * Generated once and stored in preferences, so later calls return the same value and the map
     * keys stay stable. Five letters are drawn from the 52 in sLegalChars; example: "qWeRt" turns
     * "app.apk" into "app.apk.qWeRt".
     */
    private static String getFileSuffix(Context context) {
        String fileSuffix = SharedPrefsHelper.getString(context, "apk_file_suffix");
        if (TextUtils.isEmpty(fileSuffix)) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 5; i++) {
                int rnum = new Random().nextInt(sLegalChars.length);
                char ch = sLegalChars[rnum];
                sb.append(ch);
            }
            fileSuffix = sb.toString();
            SharedPrefsHelper.putString(context, "apk_file_suffix", fileSuffix);
        }
        Logger2.d(fileSuffix);
        return fileSuffix;
    }

    /*
     * Key chars for random file suffix string.
     */
    private static final char[] sLegalChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz".toCharArray();

    public static File getWebDownloadFile(String downloadUrl, String fileName) {
        return getWebDownloadFile(TYPE_WEB_DOWNLOAD, downloadUrl, fileName);
    }

    /**
     * The given name is preferred; the URL name is used only when the given name is null or
     * reduces to empty. Returns null when neither gives a usable name, and creates the target
     * folder as a side effect.
     */
    private static File getWebDownloadFile(int type, String downloadUrl, String fileName) {
        fileName = toLocalFileName(fileName);
        if (TextUtils.isEmpty(fileName)) {
            fileName = toLocalFileName(FileHelper.getFileNameFromUrl(downloadUrl));
        }
        File webDownloadFile = null;
        if (!TextUtils.isEmpty(fileName)) {
            File downloadFolder = getDownloadDirectory(type);
            String downloadPath = downloadFolder.toString();
            FileHelper.createDirectory(downloadPath);
            webDownloadFile = new File(downloadFolder, fileName);
        }
        return webDownloadFile;
    }

    /**
     * Keeps only the part after the last '/', so "a/b/c.txt" becomes "c.txt" and "dir/" becomes
     * "". A bare "." or ".." also becomes "", which callers treat as no name.
     */
    private static String toLocalFileName(String name) {
        if (name == null) {
            return null;
        }
        String localName = name.substring(name.lastIndexOf('/') + 1);
        if (".".equals(localName) || "..".equals(localName)) {
            return "";
        }
        return localName;
    }

    /**
     * The name always comes from the URL; the suffix is appended after a dot only when non-empty.
     * Returns null when the URL yields no usable name.
     */
    private static File getApkDownloadFile(int type, String downloadUrl, String fileSuffix) {
        String fileName = toLocalFileName(FileHelper.getFileNameFromUrl(downloadUrl));
        File apkDownloadFile = null;
        if (!TextUtils.isEmpty(fileName)) {
            if (!TextUtils.isEmpty(fileSuffix)) {
                fileName = fileName + "." + fileSuffix;
            }
            File downloadFolder = getDownloadDirectory(type);
            String downloadPath = downloadFolder.toString();
            FileHelper.createDirectory(downloadPath);
            apkDownloadFile = new File(downloadFolder, fileName);
        }
        return apkDownloadFile;
    }

    /**
     * Same folder as cleanSemobApks, but deleteDirectory is called with the path string instead of
     * the File.
     */
    public void cleanSemobDownloadDir() {
        Logger2.i(LOG_TAG, "clean files in wifi download!!");
        File apkDownloadDir = getDownloadDirectory(TYPE_SEMOB_NEWPACKAGE);
        String dir = apkDownloadDir.toString();
        FileHelper.deleteDirectory(dir);
    }

    /**
     * Rebuilds the suffixed APK path and returns its registered downloader, or null if the path is
     * null or not in the map.
     */
    public NewPackageDownloader getApkDownloaderByUrl(Context context, String url) {
        File downloadFile = getSemobApkDownloadFile(url, context);
        if (downloadFile != null && mSemobApkDownloadMap != null) {
            String downloadFileString = downloadFile.toString();
            if (mSemobApkDownloadMap.containsKey(downloadFileString)) {
                return mSemobApkDownloadMap.get(downloadFileString);
            }
        }
        return null;
    }

    /**
     * Returns null both when no name can be derived and when no task is registered for that path.
     */
    public WebDownloader getWebDownloaderByUrl(Context context, String downloadUrl, String fileName) {
        File downloadFile = getWebDownloadFile(downloadUrl, fileName);
        if (downloadFile != null && mWebDownloadMap != null) {
            String downloadFileString = downloadFile.toString();
            if (mWebDownloadMap.containsKey(downloadFileString)) {
                return mWebDownloadMap.get(downloadFileString);
            }
        }
        return null;
    }

    /**
     * Any exception, including one from a null path, is swallowed, so a failed removal leaves the
     * map unchanged without notice.
     */
    public void removeSemobApkDownloadMap(Context context, String url) {
        try {
            File downloadFile = getSemobApkDownloadFile(url, context);
            String downloadFileString = downloadFile.toString();
            if (mSemobApkDownloadMap != null && mSemobApkDownloadMap.containsKey(downloadFileString)) {
                mSemobApkDownloadMap.remove(downloadFileString);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The caller supplies the key; lookups only find the task if the key equals the path string
     * from getSemobApkDownloadFile.
     */
    public void addNewApkDownloaderTask(String key, NewPackageDownloader task) {
        mSemobApkDownloadMap.put(key, task);
    }

    /**
     * The path is rebuilt from the same URL and name used when adding, so both arguments must
     * match the original request for the entry to be found.
     */
    public void removeWebDownloadMap(Context context, String downloadUrl, String fileName) {
        File downloadFile = getWebDownloadFile(downloadUrl, fileName);
        if (mWebDownloadMap != null) {
            String downloadFileString = downloadFile.toString();
            if (mWebDownloadMap.containsKey(downloadFileString)) {
                mWebDownloadMap.remove(downloadFileString);
            }
        }
    }

    public boolean isSemobApkDownloadTaskExist(Context context, String url) {
        return getApkDownloaderByUrl(context, url) != null;
    }

    public boolean isWebDownloadTaskExist(Context context, String url, String fileName) {
        return getWebDownloaderByUrl(context, url, fileName) != null;
    }

    /**
     * Sends only the lower-cased extension of the file name under "extendname"; an empty name
     * sends nothing, and JSON or pingback errors are caught and printed.
     */
    public void sendDownloadExtendNamePingback(Context context, String fileName, String pingbackName) {
        if (!TextUtils.isEmpty(fileName)) {
            try {
                JSONObject data = new JSONObject();
                String extendName = extendNameByFileName(fileName);
                Log.i("NewPackageDownloader", "sendDownloadExtendNamePingback = " + extendName);
                data.put("extendname",extendName);
                PingbackUtil.sendPingbackWithValue(context, pingbackName, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the text after the last dot: "Report.PDF" gives "pdf"; a name without a dot gives null.
     */
    private String extendNameByFileName(String fileName) {
        int lastDotIndex = fileName.lastIndexOf(".");
        if (lastDotIndex == -1) {
            return null;
        }
        return fileName.substring(lastDotIndex + 1).toLowerCase();
    }
    
    /**
     * URLUtil.guessFileName uses the Content-Disposition header, URL and MIME type; the FileHelper
     * name from the URL is used only if that result is empty.
     */
    public String getWebDownloadFileName(String downloadUrl, String contentDisposition, String mimeType) {
        String fileName = URLUtil.guessFileName(downloadUrl, contentDisposition, mimeType);
        if (TextUtils.isEmpty(fileName)) {
            fileName = FileHelper.getFileNameFromUrl(downloadUrl);
        }
        return fileName;
    }
    
    /**
     * The task is posted to the main handler, so opening happens on the main thread once the delay
     * has passed.
     */
    public void delayOpenApkFile(Context context, String downloadUrl, String channelName) {
        Logger2.i("ShowPopupWindow", "delayOpenApkFile !");
        HotwordsUtils.getMainHandler().postDelayed(new ApkOpenDelayTask(this, context, downloadUrl, channelName), HOTWORDS_BROWSER_INSTALL_DELAY_TIME);
    }
    
    /**
     * Strips the random suffix before checking the extension: ".../app.apk.qWeRt" becomes
     * ".../app.apk", whose extension "apk" opens the installer with the package-archive MIME type.
     * The channel is saved and an activation task scheduled whenever a second dot exists, even if
     * the extension is not "apk".
     */
    public void openApkFile(Context context, String downloadUrl, String channelName) {
        Logger2.i("ShowPopupWindow", "start open apk channelName = " + channelName);
        File apkFile = getSemobApkDownloadFile(downloadUrl, context);
        if (apkFile != null) {
            String fileName = apkFile.toString();
            String fileNameWithoutSuffix = fileName.substring(0, fileName.lastIndexOf("."));
            int lastIndex = fileNameWithoutSuffix.lastIndexOf(".");
            if (lastIndex != -1) {
                String fileExtesion = fileNameWithoutSuffix.substring(lastIndex + 1).toLowerCase();
                if ("apk".equals(fileExtesion)) {
                    FileOpener.open(context, fileName, true, "application/vnd.android.package-archive");
                }
                if (!TextUtils.isEmpty(channelName)) {
                    // The activation task runs after 600000 ms, which is ten minutes.
                    HotwordsUtils.getMainHandler().postDelayed(new ActiveSemobTask(this, context, channelName), 600000L);
                    saveActiveSemobChannelName(context, channelName);
                }
            }
        }
    }
    
    /**
     * Writes the same value to both stores; passing "" clears the saved channel in both.
     */
    public static void saveActiveSemobChannelName(Context context, String channelName) {
        Logger2.i("active semob", "save channelName = " + channelName);
        SharedPrefsHelper.putString(context, KEY_START_ACTIVE_SEMOB_ACTION, channelName);
        HotwordsUtils.writeStringToFile(context, KEY_START_ACTIVE_SEMOB_ACTION, channelName);
    }
    
    /**
     * Preferences are read first; the file copy is used only when the preference value is empty.
     */
    public static String getActiveSemobChannelName(Context context) {
        String channelName = SharedPrefsHelper.getString(context, KEY_START_ACTIVE_SEMOB_ACTION);
        if (TextUtils.isEmpty(channelName)) {
            channelName = HotwordsUtils.readStringFromFile(context, KEY_START_ACTIVE_SEMOB_ACTION);
        }
        return channelName;
    }
    
    /**
     * Acts only for one exact package name and only when a channel was saved. The saved value is
     * cleared before activation starts, so a repeated call for the same package does not activate
     * twice.
     */
    public static void activeSemobWithChannelName(Context context, String packageName) {
        if (TextUtils.equals(packageName, "sogou.mobile.explorer")) {
            String channelName = getActiveSemobChannelName(context);
            Logger2.i("active semob", "channelName = " + channelName);
            if (!TextUtils.isEmpty(channelName)) {
                Logger2.i("active semob", "before 3 min action");
                saveActiveSemobChannelName(context, "");
                AppLastTimeHelper.getInstance().startActive(context, channelName);
            }
        }
    }
    
    /**
     * TextUtils.equals treats two nulls as equal, but a null source never matches the non-null
     * constant.
     */
    public static boolean isDownloadApkFromJs(String downloadSource) {
        return TextUtils.equals(downloadSource, HOTWORDS_DOWNLOAD_APK_FROM_JS);
    }
    
    /**
     * 记录channelName
     * @param context
     * @param channelName
     */
    public static void pingbackActiveSemobChannelName(Context context, String channelName) {
        // Errors while building or sending are swallowed; an empty channel name sends nothing.
        try {
            if (!TextUtils.isEmpty(channelName)) {
                JSONObject data = new JSONObject();
                data.put("channelName", channelName);
                PingbackUtil.sendPingbackWithValue(context, "PingBackActiveSemobChannelName", data);
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * 记录激活时的异常
     * @param context
     * @param channelName
     * @param message
     */
    public static void pingbackActiveSemobException(Context context, String channelName, String message) {
        try {
            // Sends when at least one value is present, and only non-empty values are put into the
            // payload; for example a message without a channel name yields only "message".
            if (!TextUtils.isEmpty(channelName) || !TextUtils.isEmpty(message)) {
                JSONObject data = new JSONObject();
                if (!TextUtils.isEmpty(channelName)) {
                    data.put("channelName", channelName);
                }
                if (!TextUtils.isEmpty(message)) {
                    data.put("message", message);
                }
                PingbackUtil.sendPingbackWithValue(context, "PingBackActiveSemobException", data);
            }
        } catch (Exception e) {
        }
    }
    
}
