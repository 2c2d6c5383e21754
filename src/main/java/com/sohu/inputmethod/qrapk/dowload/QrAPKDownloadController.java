/*
 * Controls one APK download and its notifications. The constructors capture the URL, local path,
 * app metadata and listener, and create the status record, the manager handle and a notification;
 * downloadApkFile() then starts an ApkFileDownloadThread, which reads and updates this object's
 * package-private fields. Two separate control channels exist: status (pause or cancel) is polled
 * by the thread between reads and ends the run, while mode together with lock suspends the thread
 * in place until resume() notifies. The thread calls the on* hooks alongside the listener; on
 * cancel, finish or error they unregister the URL from QrAPKDownloadManager and close connections.
 */
package com.sohu.inputmethod.qrapk.dowload;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.ui.CustomNotification;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.inputmethod.sogou.zui.SogouAppApplication;
import com.sohu.util.CommonUtil;

import java.util.List;

import unnamed.HttpDownloader;

public class QrAPKDownloadController {
    
    /**
     * Status values; STATUS_INIT applies at construction and after resetStatus(). The thread never
     * sets status back, so after a run ends another downloadApkFile() call starts nothing until
     * resetStatus().
     */
    public static final int STATUS_INIT = 1;
    public static final int STATUS_DOWLOADING = 2;
    public static final int STATUS_PAUSE = 3;
    public static final int STATUS_CANCEL = 4;
    
    
    /**
     * Written by the control methods and read by the download thread after each read; STATUS_PAUSE
     * or STATUS_CANCEL ends the current run.
     */
    int status = STATUS_INIT;
    /**
     * Guards mode; the download thread waits on it while mode is PAUSE, and resume() notifies it.
     */
    Object lock = new Object();
    
    /**
     * Mode values, separate from the status constants: PAUSE suspends the thread in place without
     * ending the run.
     */
    public static int PAUSE = 0;
    public static int RUNNING = 1;
    int mode = RUNNING;

    
    String mDownloadUrl;
    String mLocalPath;
    Context mContext;
    QrAPKinfo mApKinfo;
    
    /**
     * Updated only at throttled progress points, so it can lag the bytes actually written.
     */
    int mDownloadSize = 0;
    int mTotalSize = 0;
    public static final int RECOMMEND_APK_DOWNLOAD_PROCESS_ID = 120;
    private String mAppName;
    private String mPackageName;
    private int mVersionCode;
    
    HttpDownloader mHc;
    QrAPKDownloadStatusRecord mApkDownloadStatusRecord;
    
    QrAPKDownloadController$QrApkFileDownloadListener mQrApkFileDownloadListener;
    
    private QrAPKDownloadManager mQrAPKDownloadManager;
    
    private static int CANCEL = 2;
    
    public QrAPKDownloadController() {
        super();
    }
    
    public QrAPKDownloadController(String downloadUrl, String localPath,
            Context context, String appName, String packageName,
            int versionCode, QrAPKDownloadController$QrApkFileDownloadListener listener) {
        super();
        this.mDownloadUrl = downloadUrl;
        this.mLocalPath = localPath;
        // The download thread replaces this instance when it starts; the other constructor creates
        // none, so mHc stays null until a run begins.
        mHc = new HttpDownloader(context);
        this.mContext = context;
        mAppName = appName;
        mPackageName = packageName;
        mVersionCode = versionCode;
        mApkDownloadStatusRecord = new QrAPKDownloadStatusRecord(mContext);
        this.mQrApkFileDownloadListener = listener;
        // The manager comes from the application context, not from the context passed in.
        mQrAPKDownloadManager = QrAPKDownloadManager.getInstance(SogouAppApplication.mAppContxet);
        initNotification();
    }
    
    /**
     * This is the only constructor that sets mApKinfo, which the first-download path writes into.
     */
    public QrAPKDownloadController(String localPath, Context context, QrAPKinfo apkinfo, QrAPKDownloadController$QrApkFileDownloadListener listener) {
        super();
        this.mDownloadUrl = apkinfo.appDownloadUrl;
        this.mLocalPath = localPath;
        this.mContext = context;
        mAppName = apkinfo.appName;
        mPackageName = apkinfo.packageName;
        mVersionCode = apkinfo.versionCode;
        mApKinfo = apkinfo;
        mApkDownloadStatusRecord = new QrAPKDownloadStatusRecord(mContext);
        this.mQrApkFileDownloadListener = listener;
        mQrAPKDownloadManager = QrAPKDownloadManager.getInstance(SogouAppApplication.mAppContxet);
        initNotification();
    }
    
    private CustomNotification mCustomNotification;
    
    /**
     * Appending the current time gives each controller's cancel intent a distinct action string.
     */
    private void initNotification() {
        Intent intent = new Intent(mContext, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.qrcode.apkdownload.cancel" + String.valueOf(System.currentTimeMillis()));
        mCustomNotification = new CustomNotification(mContext, intent);
    }
    
    public void setDownloadListener(QrAPKDownloadController$QrApkFileDownloadListener listener) {
        this.mQrApkFileDownloadListener = listener;
    }
    
    public boolean isDownloading() {
        return status == STATUS_DOWLOADING ? true : false;
    }
    
    private QrAPKDownloadController$ApkFileDownloadThread mDownloadThread;
    
    /**
     * Starts only when a URL exists and status is not already downloading, and sets status before
     * the thread starts. Interrupting the previous thread ends it only if it is waiting on lock;
     * its read loop checks status and mode, not the interrupt flag.
     */
    public void downloadApkFile() {
        if(mDownloadUrl != null && status != STATUS_DOWLOADING) {
            status = STATUS_DOWLOADING;
            if(mDownloadThread != null) {
                mDownloadThread.interrupt();
                mDownloadThread = null;
            }
            mDownloadThread = new QrAPKDownloadController$ApkFileDownloadThread(this);
            mDownloadThread.start();
        }
    }
    
    public QrAPKinfo getApKinfo() {
        return mApKinfo;
    }

    public void setAPKStatus(int status) {
        if(mApKinfo != null) mApKinfo.appStatus = status;
    }

    /**
     * Interrupts the thread, closes any live connections and closes the record database; mHc is
     * null when no run is active.
     */
    public void recycle() {
        if(mDownloadThread != null)
            mDownloadThread.interrupt();
        if(mHc != null)
            mHc.closeConnections();
        mApkDownloadStatusRecord.closeAppDownloadDB();
    }

    public void pauseDownload() {
        status = STATUS_PAUSE;
    }
    
    public void cancelDownload() {
        status = STATUS_CANCEL;
    }

    public void resetStatus() {
        status = STATUS_INIT;
    }
    
    public int getStatus() {
        return status;
    }

    
    /**
     * Does the cancel bookkeeping here, without the download thread: it deletes the record,
     * reports 0 of 0 to the listener and hook, and clears the notification.
     */
    public void switchPause2Cancel() {
        status = STATUS_CANCEL;
        mApkDownloadStatusRecord.deleteDownloadInfo(mDownloadUrl);
        if(mQrApkFileDownloadListener != null)
            mQrApkFileDownloadListener.onCancelDownload(mDownloadUrl, 0, 0);
        onCancelDownload(mDownloadUrl, 0, 0, mHc);
        clearNofity(mDownloadUrl.hashCode());
    }
    
    public void deleteDownloadInfo() {
        mApkDownloadStatusRecord.deleteDownloadInfo(mDownloadUrl);
    }

    /**
     * A download counts as first when the status record has no entry for the URL.
     */
    public boolean isAppFirstDownload(String downloadUrl) {
        return !mApkDownloadStatusRecord.hasAppDownloadInfo(downloadUrl);
    }
    
    public int getDownloadSize() {
        return mDownloadSize;
    }

    public int getTotalSize() {
        return mTotalSize;
    }
    public static final String DOWNLOADSIZE = "downloadsize";
    public static final String TOTALSIZE = "totalsize";
    public static final int PROGRESS_REFRESH_GAP = 1000;
    /**
     * Picks the notification text from two facts: whether status is STATUS_PAUSE (3), and whether
     * mAppName is null or the literal string "null". A missing name uses a format with an empty
     * argument or a plain string.
     */
    final void updateNotifyStatusBar(int notifyId, int totalBytes, int currentBytes) {
        LOGD("======notifyId=" + notifyId + ", " + " totalBytes=" + totalBytes
                + ", " + "  currentBytes=" + currentBytes);
        if(mCustomNotification != null) {
            String downloadingStr = null;
            if(mAppName == null || (mAppName != null && mAppName.equals("null"))) {
            if(status == 3) {
                downloadingStr = mContext.getString(2131493877, "");
                } else {
                    downloadingStr = mContext.getString(2131493406);
                }
            } else {
                if(status == 3) { 
                downloadingStr = mContext.getString(2131493877, mAppName);
            } else {
                downloadingStr = mContext.getString(2131493879, mAppName);
                }
            }
            mCustomNotification.updateProgress(notifyId, totalBytes, currentBytes, downloadingStr, downloadingStr, R.drawable.logo_download_large, R.drawable.logo_download);
        }
    }

    
    final void updateDownloadCompleted(int notifyId, String filePath) {
        CommonUtil.installApk(mContext, filePath);
        clearNofity(notifyId);
    }
    
    /**
     * Shows an error notification whose intent carries the suspend action; errorCode does not
     * change the text, and a missing or "null" app name falls back to a string resource.
     */
    final void updateDownloadError(int notifyId, int errorCode) {
        LOGD("====================updateDownloadError==========errorCode===========");
        if(mCustomNotification != null) {
            Intent intent = new Intent(mContext, AutoUpgradeReceiver.class);
            intent.setAction("sogou.action.qrcode.apkdownload.suspend");
            String appName = null;
            if(mAppName == null || (mAppName != null && mAppName.equals("null"))) {
                appName = mContext.getString(2131493373);
            } else {
                appName = mAppName;
            }
            
            mCustomNotification.showIntentNotification(notifyId, mContext.getString(2131493453), appName, mContext.getString(2131493453), "", R.drawable.logo_error_large, R.drawable.logo_error, intent);
        }
    }
    
    /**
     * Returns false only when the archive parses and an installed package of the same name has an
     * equal or higher versionCode. For example, archive 120 against installed 120 gives false, and
     * against 119 gives true; an unreadable archive or a package that is not installed gives true.
     */
    public boolean isNeedInstall(Context context, String outputFile) {
        boolean needInstall;
        PackageManager pManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pManager.getPackageArchiveInfo(outputFile, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String name = "";
        int versionCode = 0;
        
        if (packageInfo != null) {
            name = packageInfo.packageName;
            versionCode = packageInfo.versionCode;
            
            PackageInfo oldPackageInfo = getAPKInstalldAPKInfo(name);
            
            if(oldPackageInfo == null) {
                needInstall = true;
            } else if(versionCode > oldPackageInfo.versionCode){
                needInstall = true;
            } else {
                needInstall = false;
            }
        } else {
            needInstall = true;
        }
        return needInstall;
    }
    
    /**
     * Scans every installed package linearly and returns the first whose name matches, or null if
     * none does; packageName must be non-null.
     */
    public PackageInfo getAPKInstalldAPKInfo(String packageName) {
        PackageInfo oldInfo = null;
        PackageManager pm = mContext.getPackageManager();
        List<PackageInfo> appList = pm.getInstalledPackages(0);
        for (int i = 0; i < appList.size(); i++) {
            PackageInfo info = appList.get(i);
            if(packageName.equals(info.packageName)) {
                oldInfo = info;
                break;
            }
        }
        return oldInfo;
    }
    

    /**
     * Cancels by notifyId, which the callers derive from the download URL's hashCode().
     */
    final void clearNofity(int notifyId) {
        NotificationManager notif = ( NotificationManager )mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notif.cancel(notifyId);
    }
    
    private final boolean DEBUG = false;
    
    private final String TAG = "QrAPKDownloadController";
    
    /**
     * The body is empty, so every LOGD call in both classes only builds its message string.
     */
    final void LOGD(String msg) {
    }
    
    public void onPrepareDownload(String url, int currentBytes, int totalBytes) {
        LOGD("=========onPrepareDownload===============");
        LOGD("url:" + url );
    }
    
    public void onStartDownload(String url, int currentBytes, int totalBytes) {
        LOGD("=========onStartDownload===============");
        LOGD("url:" + url );
        LOGD("currentBytes:" + currentBytes + " totalBytes:" +totalBytes );
    }
    
    /**
     * Called at each throttled progress tick, so the URL is removed from the manager's queue again
     * on every tick of a running download.
     */
    public void onDownloading(String url, int currentBytes, int totalBytes) {
        mQrAPKDownloadManager.removeDownloadTaskFromQueue(url);
    }
    
    public void onPauseDownload(String url, int currentBytes, int totalBytes) {
        LOGD("=========onPauseDownload===============");
        LOGD("url:" + url );
        LOGD("currentBytes:" + currentBytes + " totalBytes:" +totalBytes );
    }
    
    public void onCancelDownload(String url, int currentBytes, int totalBytes, HttpDownloader hc) {
        LOGD("=========onCancelDownload===============");
        LOGD("url:" + url );
        LOGD("currentBytes:" + currentBytes + " totalBytes:" +totalBytes );
        mQrAPKDownloadManager.removeDownloader(url);
        mQrAPKDownloadManager.deleteDownloadInfo(url);
        if(hc != null)
            hc.closeConnections();
    }
    
    public void onFinishDownload(String url, int currentBytes, int totalBytes, HttpDownloader hc) {
        LOGD("=========onFinishDownload===============");
        LOGD("url:" + url );
        LOGD("currentBytes:" + currentBytes + " totalBytes:" +totalBytes );
        mQrAPKDownloadManager.removeDownloader(url);
        mQrAPKDownloadManager.deleteDownloadInfo(url);
        if(hc != null)
            hc.closeConnections();
    }
    
    /**
     * Unlike cancel and finish, an error also removes the URL from the manager's task queue.
     */
    public void onDownloadError(String url, int errorCode, HttpDownloader hc) {
        LOGD("============onDownloadError================");
        LOGD("error code:" + errorCode );
        mQrAPKDownloadManager.removeDownloader(url);
        mQrAPKDownloadManager.removeDownloadTaskFromQueue(url);
        mQrAPKDownloadManager.deleteDownloadInfo(url);
        if(hc != null)
            hc.closeConnections();
    }

    /**
     * Reads mode under lock so the value matches what pause() and resume() last wrote.
     */
    public int getMode() {
        synchronized (lock) {
            return mode;
        }
    }
    
    public void pause() {
        synchronized (lock) {
            mode = PAUSE;
        }
    }
    
    /**
     * Sets RUNNING before notifyAll(), so a woken download thread sees RUNNING and does not
     * convert the pause into a cancel.
     */
    public void resume() {
        synchronized (lock) {
            mode = RUNNING;
            lock.notifyAll();
        }
    }
}
