/*
 * Downloads a theme .ssf file from url into the theme scan folder, reporting through an
 * UpdateProgressListener and a status-bar notification. handleRequest wraps this controller in a
 * ThemeDimProgressListener. startDownload then takes over a queued download of the same URL,
 * reports a matching file already on storage, or queues a new task with this controller as
 * callback. onWork runs performDownload, which names the file, checks that it stays inside the
 * folder and maps the download code to 24, 0 or 25 for onResult. mIsBackgroundMode is set from the
 * task's active flag and the switch callbacks, and it decides whether events go to the foreground
 * listener or to the notification. The class is also its own ForegroundListener, turning those
 * events into progress codes.
 */
package com.sohu.inputmethod.settings.internet;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.ui.CustomNotification;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.http.client.HttpClient;

import unnamed.ForegroundListener;
import unnamed.ForegroundRequestCallback;
import unnamed.NetTask;
import unnamed.NetTaskFactory;
import unnamed.SuffixFilenameFilter;
import unnamed.ThemeDimProgressListener;
import unnamed.ThemeDimTransferListener;
import unnamed.TransferListener;

public class ThemeDimCodeController extends ForegroundRequestCallback implements ForegroundListener{
    private NetTask currentRequest;
    private TransferListener requestCallback;
    
    //进度监听
    private UpdateProgressListener progressListener;

    public static String KEY_TOTAL ="total";

    public static String KEY_DOWNLOAD_SIZE ="downloadsize";
    public static String KEY_ACTION ="action";
    
    /**
     * Stays 0 until setFileSize sets it; onResult uses 0 to tell a failure before any size was
     * known (109) from one after (115).
     */
    private double fileSize;
    private int maxProgress;
    private int progress;
    private CustomNotification notification;
    /**
     * Set through setNotificationPending; onSwitchToForeground clears it and cancels notification
     * 8.
     */
    private boolean notificationPending = false;
    
    private TransferListener callback;
    
    private int downloadState;
    
    public String fileName;

    /**UI显示的时候没有按照要求,如果过服务器发送过来文件名则以该字段为准*/
    public String defaultFileName = "20120501018263030.ssf";

    private Notification lastNotification = null;
    
    private RemoteViews remoteViews = null;
    
    public String url;

    /**
     * These static methods read and write private fields, or call private notification and log
     * methods, given a controller reference.
     */
    public static double getFileSize(ThemeDimCodeController controller) {
        return controller.fileSize;
    }

    public static double setFileSize(ThemeDimCodeController controller, double fileSize) {
        controller.fileSize = fileSize;
        return fileSize;
    }

    public static int getDownloadState(ThemeDimCodeController controller) {
        return controller.downloadState;
    }

    public static int setProgress(ThemeDimCodeController controller, int progress) {
        controller.progress = progress;
        return progress;
    }

    public static TransferListener getRequestCallback(ThemeDimCodeController controller) {
        return controller.requestCallback;
    }

    public static UpdateProgressListener getProgressListener(ThemeDimCodeController controller) {
        return controller.progressListener;
    }

    public static void showFinishedNotification(ThemeDimCodeController controller) {
        controller.showFinishedNotification();
    }

    public static void showProgressNotification(ThemeDimCodeController controller, int percentage, int totalSize) {
        controller.showProgressNotification(percentage, totalSize);
    }

    public static void log(ThemeDimCodeController controller, String message) {
        controller.log(message);
    }

    public static boolean setNotificationPending(ThemeDimCodeController controller, boolean pending) {
        controller.notificationPending = pending;
        return pending;
    }

    public static int getProgress(ThemeDimCodeController controller) {
        return controller.progress;
    }

    public static int setMaxProgress(ThemeDimCodeController controller, int maxProgress) {
        controller.maxProgress = maxProgress;
        return maxProgress;
    }

    public static int getMaxProgress(ThemeDimCodeController controller) {
        return controller.maxProgress;
    }

    public static int setDownloadState(ThemeDimCodeController controller, int downloadState) {
        controller.downloadState = downloadState;
        return downloadState;
    }

    /**
     * mIC downloads under MESSAGE_FILE_PATH. The notification is built here so that the progress
     * and finished notifications have one before any download starts.
     */
    public ThemeDimCodeController(Context context,String url) {
        super(context);
        this.url = url;
        mIC = new InternetConnection(mContext,
                Environment.MESSAGE_FILE_PATH);
        initNotification();
    }

    /**
     * 初始化notification参数
     */
    private void initNotification() {
        Intent intent = new Intent(mContext, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.nothing");
        notification = new CustomNotification(mContext, intent);
    }


    /**
     * setUpdateProgressActionListener must have been called first, because startDownload and the
     * ForegroundListener methods call progressListener without a null check.
     */
    public void handleRequest() {
        callback = new ThemeDimProgressListener(this);
        startDownload();
    }

    private void startDownload() {
        // A null or empty URL only reports 109 and queues nothing.
        if (url != null && !url.equals("")) { 
            setForegroundWindow(this);
            setRequestCallback(callback);   
            // hasTag is read before the tag is added, so the first request for a URL always takes
            // the else branch below. The cast requires mContext to be an Activity whenever the URL
            // is new.
            boolean hasTag = BackgroundService.getInstance(mContext).hasTag(url);
            if (!hasTag) {
                BackgroundService.getInstance(mContext).updateState(true, (Activity)mContext);
                BackgroundService.getInstance(mContext).addTag(url);
            }
            // When a type 14 task is queued and this URL was seen before, the running download is
            // taken over instead of starting another. The old controller's callback is pointed at
            // this one, 106 is reported, and this controller becomes the task's foreground
            // listener. Deactivating the task makes isActive false, which onPrepare reads as
            // foreground mode.
            if (BackgroundService.getInstance(mContext).findRequest(14) != -1 
                    && hasTag) {
                if (hasTag) {
                    log("[[checkRequest]] find the request in the queue, will switch the process to foreground");
                    currentRequest = BackgroundService.getInstance(mContext).getRequest(14);
                    if (currentRequest != null) {
                        ThemeDimCodeController oldController = (ThemeDimCodeController)currentRequest.getCallback();
                        if (oldController != null) {
                            oldController.setRequestCallback(callback);
                        }
                        progressListener.onProgressChange(106, 0, 0);
                        currentRequest.setForegroundListener(this);
                        currentRequest.deactivate();
                    }
                }
            } else {
                File file = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD);
                boolean isLocal = false;
                // For a direct .ssf link, the name runs from after the last SYSTEM_PATH_SPLIT
                // through ".ssf" and drops any query; with "/" as the split, ".../t/abc.ssf?v=2"
                // gives "abc.ssf".
                if (url.contains(".ssf")) {
                    int end = url.indexOf(".ssf");
                    String name = url.substring(url.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1, end + 4);
                    //本地存在相同文件,则不去重新下载
                    String[] files = file.list(new SuffixFilenameFilter(".ssf"));
                    try {
                        // A null listing, from a missing or unreadable folder, reports 110 but
                        // leaves isLocal false, so the download is still queued.
                        if (files != null) {
                            for (int i = 0;i < files.length; i++) {
                                log("files=" + files[i]);
                                // A stored file with the same name is reported as finished with
                                // 111, and the download is skipped.
                                if (name.equals(files[i])) {
                                    isLocal = true;
                                    fileName = files[i];
                                    progressListener.onFinishDownload(111, fileName, mIsBackgroundMode);
                                    progressListener.onProgressChange(111, 0, 0);
                                    break;
                                }
                            }
                        } else {
                            progressListener.onProgressChange(110, 0,0);
                        }
                    } catch (Exception e) {
                        progressListener.onProgressChange(110, 0,0);
                        isLocal = false;
                    }
                } else {
                    // For a skin link, the id is everything after "skin_id=" (8 characters). Any
                    // stored file that starts with the id and "_" counts as local, which matches
                    // the id_millis.ssf names written by performDownload. An empty id never matches.
                    String skinId = "";
                    if (url.contains("skin_id=")) {
                        skinId = url.substring(url.indexOf("skin_id=") + 8);
                    }
                    String[] files = file.list(new SuffixFilenameFilter(".ssf"));
                    try {
                        if (files != null) {
                            for (int i = 0;i < files.length; i++) {
                                if (!skinId.equals("") && files[i].startsWith(skinId + "_")) {
                                    isLocal = true;
                                    if (files[i].endsWith(".ssf")) {
                                        fileName = files[i];
                                        progressListener.onFinishDownload(111, fileName, mIsBackgroundMode);
                                        progressListener.onProgressChange(111, 0, 0);
                                    } 
                                    break;
                                }
                            }
                        } else {
                            progressListener.onProgressChange(110, 0,0);
                        }
                    } catch (Exception e) {
                        progressListener.onProgressChange(110, 0,0);
                        isLocal = false;
                    }
                }
                // mIC's earlier request is cancelled before the new type 14 task is queued.
                if (!isLocal) { 
                    currentRequest = NetTaskFactory.createTask(14, null, null,
                            null, this, null, false);
                    mIC.cancelRequest();
                    BackgroundService.getInstance(mContext).addRequest(currentRequest);
                }
            }
        }else {
            progressListener.onProgressChange(109, 0, 0);
        }
    }

    private void setRequestCallback(TransferListener callback) {
        this.requestCallback = callback;
    }
    
    @Override
    public void onPrepare(HttpClient client, NetTask request) {
        // Keeps the task so that cancel can mark it; an active task means background mode.
        currentRequest = request;
        mIsBackgroundMode = request.isActive();
        if (mForegroundListener != null && !mIsBackgroundMode) {
            mForegroundListener.onPrepareWork();
        } else if (mIsBackgroundMode && mForegroundListener == null) {
            // In background mode with no listener, the notification starts at 1 with a total of 0.
            showProgressNotification(1, 0);
        }
    }

    /**
     * 执行请求
     */
    @Override
    public void onWork(HttpClient client, NetTask request) {
        // Listener calls happen only in foreground mode, so a background download's result never
        // reaches onResult from here.
        if (mForegroundListener != null && !mIsBackgroundMode) {
            mForegroundListener.onWorkStart();
        }
        mResult = performDownload();
        if (mForegroundListener != null && !mIsBackgroundMode) {
            mForegroundListener.onResult(mResult);
        }
    }

    @Override
    public void onCancel(HttpClient client, NetTask request) {
        // Stops the transfer and closes the connection before the state is reset and any
        // foreground listener is told to leave and released.
        if (mIC != null) {
            mIC.cancelDownload();
            mIC.disconnect();
        }
        done = false;
        if (mForegroundListener != null && !mIsBackgroundMode) {
            mForegroundListener.onLeaveForeground();
            mForegroundListener = null;
        }
    }

    /**
     * 把http请求的返回值转换成String
     */
    @Override
    public  String getResultString() {
        return getResponseContent();
    }

    /**
     * 转为后台运行
     */
    @Override
    public void onSwitchToBackground(NetTask request) {
        // requestCallback is dropped together with the listener, so nothing from the foreground
        // side is still held after the switch.
        if (mForegroundListener != null) { 
            mForegroundListener.onLeaveForeground();
            mForegroundListener = null;
            requestCallback = null;
        }
        mIsBackgroundMode = true;
    }

    /**
     * 转为前台运行
     */
    @Override
    public void onSwitchToForeground(NetTask request) {
        if (mForegroundListener != null) {
            mForegroundListener.onReturnForeground();
        }

        mIsBackgroundMode = false;
        // A notification marked pending is cancelled once the download is back in the foreground.
        if (notificationPending) {
            notificationPending = false;
            cancelNotification();
        }
    }

    /**
     * Marks the current task with status 1 and stops mIC's transfer; mForegroundListener ends up
     * null in both modes.
     */
    public void cancel() {
        if (currentRequest != null) {
            currentRequest.addStatus(1);
        }
         if (mForegroundListener != null && !mIsBackgroundMode) {
             mForegroundListener.onLeaveForeground();
             mForegroundListener = null;
         }
        mForegroundListener = null;
         if (mIC != null) {
             mIC.cancelDownload();
         }
    }

    /**
     * 开始下载
     * @return 返回下载完成后的最终结果
     */
    private int performDownload () {
        mIC.requestCode10();
        log("[[downloadSSF]]");
        // The old notification 8 is cleared, and the ThemeDimTransferListener interceptor is added
        // before downloadFile so that transfer progress can come back through this controller.
        cancelNotification();
        mIC.addInterceptor(new ThemeDimTransferListener(this));
        File file = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD);
        if (!file.exists()) {
            file.mkdirs();
        }
        log("[[downloadSsf]] download from url = " + url);
        if (url.contains(".ssf")) {
            int end = url.indexOf( ".ssf");
            fileName= url.substring(url.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1, end + 4);
        } else {
            // Without ".ssf", the name is the skin_id value, then "_", then the current millis, as
            // in "123_<millis>.ssf". Without skin_id it is "_<millis>.ssf", which startDownload's
            // empty-id rule never treats as local.
            String skinId = "";
            if (url.contains("skin_id=")) {
                skinId = url.substring(url.indexOf("skin_id=") + 8);
            }
            fileName = skinId + ('_') + Long.toString(System.currentTimeMillis()) + ".ssf";
        }
        // A name that resolves outside the theme folder returns 25 without any network access.
        if (!isInsideFolder(Environment.SYSTEM_THEME_SCAN_PATH_SD, fileName)) {
            return 25;
        }
        int downloadCode = mIC.downloadFile(url, Environment.SYSTEM_THEME_SCAN_PATH_SD + fileName);
        // Only 24 and 0 pass through as they are; every other downloadFile code becomes 25.
        return downloadCode == 24 ? 24
                : downloadCode == 0 ? 0
                        : 25;
    }
    
    /**
     * 选取出返回内容中的content部分
     * @return 返回请求内容
     */
    private String getResponseContent() {
        HashMap<String, String> attr = mIC.getAttributes();
        String content = null;
        // Returns the trimmed "content" attribute, or null when there are no attributes or no such
        // key.
        if (attr != null && attr.containsKey("content"))
            content = attr.get("content").trim();
        return content;
    }

    /**
     * 显示下载进度的通知
     * @param percentage 进度
     * @param totalSize 总大小
     */
    private void showProgressNotification(int percentage, int totalSize) {
        if (notification != null) {
            // Notification id 8 is shared with showFinishedNotification and cancelNotification, so
            // each one replaces or clears the same entry.
            notification.updateProgress(8,
                    percentage, 
                    totalSize, 
                    mContext.getString(R.string.importantnotice), 
                    mContext.getString(R.string.ssf_downloading), 
                    R.drawable.logo_download_large, 
                    R.drawable.logo_download);
        }
    }

    private void showFinishedNotification() {
        if (notification != null) {
            Intent intent = new Intent(mContext, AutoUpgradeReceiver.class);
            intent.setAction("sogou.action.nothing");
            notification.showIntentNotification(8,
                    mContext.getString(R.string.ssf_prompt), 
                    mContext.getString(R.string.ssf_downloaded), 
                    mContext.getString(R.string.ssf_prompt), 
                    "",
                    R.drawable.logo_ok_large, 
                    R.drawable.logo_ok, 
                    intent); 
        }
        // Reported after the notification is posted, so the progress listener still gets the saved
        // file name with 105.
        progressListener.onFinishDownload(105, fileName, mIsBackgroundMode);
        progressListener.onProgressChange(105, 0, 0);
    }
         
    private void cancelNotification() {
        NotificationManager notiNM = (NotificationManager) mContext.getSystemService(mContext.NOTIFICATION_SERVICE);
        notiNM.cancel(8);    
    } 

    public void setUpdateProgressActionListener (UpdateProgressListener listener) {
        this.progressListener = listener;
    }
    /**
     * Preparation first replays the current progress with 106 and then sends 100. Leaving the
     * foreground sends 101, work start sends 100 with zeros, and returning to the foreground sends
     * 106 and then 100.
     */
    @Override
    public void onPrepareWork() {
        progressListener.onProgressChange(106, progress, maxProgress);
        progressListener.onProgressChange(100, -1, -1);
    }
 
    @Override
    public void onLeaveForeground() {
        progressListener.onProgressChange(101, -1, -1);
    }
    @Override
    public void onWorkStart() {
        progressListener.onProgressChange(100, 0, 0);
    }

    @Override
    public void onWorkFinish() {
        
    }

    @Override
    public void onReturnForeground() {
        progressListener.onProgressChange(106, -1, -1);
        progressListener.onProgressChange(100, -1, -1);
    }

    @Override
    public void onResult(int result) {
        // A 25 while fileSize is still 0 is reported as 109. A 25 after a size was set goes to
        // onFinishDownload with 115 and the URL instead of a name. A 0 gives 108, and anything
        // else, which is 24 from performDownload, counts as finished with 105 and fileName.
        if (result == 25) {
            if (fileSize == 0) {
                progressListener.onProgressChange(109,
                        0,
                        0);
            } else {
                progressListener.onFinishDownload(115,
                        url,
                        mIsBackgroundMode);
            }
        } else if (result == 0) { 
            progressListener.onProgressChange(108,
                    0,
                    0);
        } else {
            progressListener.onFinishDownload(105, fileName, mIsBackgroundMode);
            progressListener.onProgressChange(105, 0, 0);
        }
        
    }

    private void log(String message) {
    }

    /**
     * Both paths are made canonical, and the target must start with the base plus a separator.
     * With base "/sdcard/theme", "a.ssf" passes; "../a.ssf" becomes "/sdcard/a.ssf" and fails, and
     * the separator keeps "/sdcard/theme2" from matching. folder and name are joined directly, so
     * folder must end with a separator, and an IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String name) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder + name).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
