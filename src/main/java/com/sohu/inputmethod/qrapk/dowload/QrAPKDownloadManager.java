/*
 * Tracks APK downloads by download URL, using a map from each URL to its QrAPKDownloadController
 * and a FIFO list of URLs that count as queued. downloadApkFile works out the local file path,
 * then creates, registers and starts a controller. The queue helpers and isHasDownload let callers
 * check or change a URL's state. Per-resource download status is read from and deleted in a
 * QrAPKDownloadStatusRecord. getInstance hands out one shared instance; recycle() recycles every
 * controller and drops both collections and the instance, so the next getInstance builds a fresh
 * manager.
 */
package com.sohu.inputmethod.qrapk.dowload;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import unnamed.StoragePaths;

public class QrAPKDownloadManager {
    private Context mContext;
    private HashMap<String, QrAPKDownloadController> mAppDownloaders = null;// 记录网址和对应的下载器的列表 结构{网址，下载对象}
    private LinkedList<String> mWaitingDownloadQueue = null; // 等待下载的任务队列，存储的是URL
    
    /**
     * Shared instance, set back to null by both recycleInstance and recycle.
     */
    private static QrAPKDownloadManager gRecommendAppDownloadManager = null;
    private final String TAG = "QrAPKDownloadManager";
    private final boolean DEBUG = false;
    
    private QrAPKDownloadStatusRecord mApkDownloadStatusRecord = null;
    
    private QrAPKDownloadManager(Context context) {
        mContext = context;
        mAppDownloaders = new HashMap<String, QrAPKDownloadController>();
        mWaitingDownloadQueue = new LinkedList<String>();
        
        mApkDownloadStatusRecord = new QrAPKDownloadStatusRecord(mContext);
    }
    
    /**
     * The context from the first call is kept; later calls return the same instance and ignore
     * their argument until the instance is cleared.
     */
    public static QrAPKDownloadManager getInstance(Context context) {
        if (gRecommendAppDownloadManager == null)
            gRecommendAppDownloadManager = new QrAPKDownloadManager(context);
        return gRecommendAppDownloadManager;
    }

    /**
     * Drops only the static reference; unlike recycle(), the controllers and both collections are
     * left as they are.
     */
    public static void recycleInstance() {
        if (gRecommendAppDownloadManager != null) {
            gRecommendAppDownloadManager = null;
        }
    }
    
    public QrAPKDownloadController getApkFileDownloader(String url) {
        return mAppDownloaders != null ? mAppDownloaders.get(url) : null;
    }
    
    /**
     * Returns the live map rather than a copy, so a caller's changes affect the manager; it is
     * null after recycle().
     */
    public HashMap<String, QrAPKDownloadController> getDownloadTaskList() {
        return mAppDownloaders;
    }
    
    public void downloadApkFile(QrAPKDownloadController$QrApkFileDownloadListener listener, QrAPKinfo appInfo) {
        LOGD("=====downloadApkFile=====");
        if (appInfo == null)
            return;
        
        if (appInfo.appDownloadUrl == null)
            return;
        
        LOGD("downloadApkFile appInfo is:" + appInfo.toString());
        String baseUrl = appInfo.appDownloadUrl;
        QrAPKDownloadController appDownloader = mAppDownloaders.get(baseUrl);
        // A URL already in the waiting queue is ignored, so repeat calls do not start a second
        // download. A URL that is not queued but whose controller still exists is queued again
        // without a new controller or a restart.
        if (!mWaitingDownloadQueue.contains(baseUrl)) {
            // The URL stays queued after its download starts; only removeDownloadTaskFromQueue
            // takes it out.
            mWaitingDownloadQueue.add(baseUrl);
            if (appDownloader == null) {
                // For example, package "com.a.b" with versionCode 12 gives StoragePaths.basePath +
                // "com.a.b_12.apk".
                String apkFile = getApkFileLocalPath(appInfo.packageName, appInfo.versionCode, baseUrl);
                appDownloader = new QrAPKDownloadController(apkFile, mContext, appInfo, listener);
                mAppDownloaders.put(baseUrl, appDownloader);
                appDownloader.downloadApkFile();
            }
        }
    }
    
    /**
     * Resets the controller's status before forgetting it; the URL's entry in the waiting queue is
     * not touched.
     */
    public void removeDownloader(String url) {
        if(mAppDownloaders != null) {
            QrAPKDownloadController appDownloader = mAppDownloaders.get(url);
            if(appDownloader != null) {
                appDownloader.resetStatus();
            }
            mAppDownloaders.remove(url);
        }
    }
    
    public void addDownloadTaskToQueue(String url) {
        if (mWaitingDownloadQueue != null) {
            // offer appends even when the URL is already present, unlike downloadApkFile, which
            // checks first; each duplicate then needs its own removeDownloadTaskFromQueue call,
            // because LinkedList.remove drops only the first match.
            mWaitingDownloadQueue.offer(url);
        }
    }
    
    public void removeDownloadTaskFromQueue(String url) {
        if (mWaitingDownloadQueue != null) {
            mWaitingDownloadQueue.remove(url);
        }
    }
    
    public boolean isDownloadTaskInQueue(String url) {
        return mWaitingDownloadQueue != null && mWaitingDownloadQueue.contains(url);
    }
    
    /**
     * 是否已经在下载列表或者等待下载中
     */
    public boolean isHasDownload(String url) {
        // True when the URL is either queued or has a controller; always false once recycle() has
        // set the queue to null.
        boolean result = false;
        if (mWaitingDownloadQueue != null) {
            if (mWaitingDownloadQueue.contains(url)) {
                result = true;
            } else {
                if (mAppDownloaders != null && mAppDownloaders.containsKey(url)) {
                    result = true;
                }
            }
        }
        return result;
    }
    
    public int getApkFileDownloadStatus(String resId) {
        return mApkDownloadStatusRecord.getDownloadStatus(resId);
    }
    
    public void deleteDownloadInfo(String resId) {
        mApkDownloadStatusRecord.deleteDownloadInfo(resId);
    }
    
    public String getApkFileLocalPath(String packageName, int versionCode, String url) {
        String fileName = packageName;
        // A null package name or the literal text "null" falls back to the decimal hashCode of the
        // URL, so a URL hashing to -5 with versionCode 3 gives "-5_3.apk".
        if(fileName == null || (fileName != null && fileName.equals("null"))) {
            fileName = url.hashCode() + "";
        }
        fileName = assembleApkFileName(fileName, versionCode);
        // StoragePaths is initialized with the application context before basePath is read.
        StoragePaths.initialize(mContext.getApplicationContext());
        return StoragePaths.basePath + fileName;
    }
    
    public String assembleApkFileName(String packageName, int versionCode) {
        String result = "";
        // getApkFileLocalPath never passes null here, so only direct callers can get the empty
        // result.
        if (packageName != null)
            result = packageName + "_" + versionCode + ".apk";
        return result;
    }
    
    public String getDownloadProgressShowText(int total, int current) {
        String result = "";
        // A zero or negative total gives empty text, which also avoids dividing by zero.
        if (total <= 0) {
            result = "";
        } else {
            // Integer percentage, truncated: total 300 and current 100 give 10000 / 300 = 33,
            // shown as "33%". current * 100 is int arithmetic, so it overflows when current is
            // above 21474836.
            result = (current * 100 / total) + "%";
        }
        return result;
    }
    
    public void recycle() {
        if(mAppDownloaders != null) {
            Iterator<String> keyIter = mAppDownloaders.keySet().iterator();
            while(keyIter.hasNext()) {
                String key = keyIter.next();
                // No stored controller is null, since downloadApkFile puts only a freshly built
                // one.
                QrAPKDownloadController appDownloader = mAppDownloaders.get(key);
                appDownloader.recycle();
            }
            mAppDownloaders.clear();
            mAppDownloaders = null;
        }
        if(mWaitingDownloadQueue != null) {
            mWaitingDownloadQueue.clear();
            mWaitingDownloadQueue = null;
        }
        // Also clears the shared instance, so a later getInstance builds a new manager with fresh
        // collections.
        gRecommendAppDownloadManager = null;
    }
    
    /**
     * Writes only when DEBUG is true; DEBUG is false here, so a call costs only the building of
     * its message string.
     */
    private void LOGD(String message) {
        if (DEBUG) {
            Log.d(TAG, message);
        }
    }
}
