/*
 * Process-wide registry that starts and tracks apk downloads for platform apps. startDownload
 * keeps one PlatformApkFileDownloader per download URL and builds its target path from the package
 * name and version code. removeDownloader resets that downloader and forgets it together with its
 * in-memory progress. Progress for the current run lives in a URL-keyed map, while AppDownloadDao
 * holds persisted records and status. Callers can also enqueue and dequeue URLs in a separate
 * list.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.sohu.inputmethod.platform.PlatformAppInfo;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class PlatformApkDownloadManager
{
  private static PlatformApkDownloadManager instance = null;//singleton instance
  private Context context;
  private HashMap<String, PlatformApkFileDownloader> downloaders = null;//download url to downloader mapping, keeps one downloader per apk
  private final boolean verbose = false;
  /**
   * In-memory progress keyed by download URL. removeDownloader clears it per URL, and it is not
   * written to the dao.
   */
  private HashMap<String, DownloadProgress> progressMap = null; 
  /**
   * URLs in insertion order. Duplicates are possible because enqueue does not check isQueued
   * first.
   */
  private LinkedList<String> pendingQueue = null;
  private AppDownloadDao downloadDao = null;
  private final String logTag = "PlatformApkFileDownloaderManager";
  
  private PlatformApkDownloadManager(Context context)
  {
    this.downloaders = new HashMap<String, PlatformApkFileDownloader>();
    this.progressMap = new HashMap<String, DownloadProgress>();
    this.pendingQueue = new LinkedList<String>();
    
    this.context = context;    
    this.downloadDao = new AppDownloadDao(this.context);
  }
  
  /**
   * Creates the single instance lazily. Only the first caller's context is kept, and later
   * contexts are ignored.
   */
  public static PlatformApkDownloadManager getInstance(Context context)
  {
	  if (PlatformApkDownloadManager.instance == null) {
          PlatformApkDownloadManager.instance = new PlatformApkDownloadManager(context);
      }
      return PlatformApkDownloadManager.instance;
  }
  
  public PlatformApkFileDownloader getDownloader(String packageName)
  {
    return downloaders.get(packageName);
  }
  
  /**
   * Returns at once for null info or a null URL. A new downloader is created and started. An
   * existing one is restarted only when it is not in the downloading state, and the listener
   * passed now is not attached to it, so it keeps the listener it was built with.
   */
  public void startDownload(DownloadListener2 listener, PlatformAppInfo platformAppInfo)
  {
    if ((platformAppInfo == null) || (platformAppInfo.appDownloadUrl == null)) {
      return;
    }
    
    String url = (String)platformAppInfo.appDownloadUrl;
    PlatformApkFileDownloader downloader = (PlatformApkFileDownloader)this.downloaders.get(url);
    if (downloader == null)
    {
      String localPath = getApkPath(platformAppInfo.packageName, platformAppInfo.versionCode);
      // versionCode is passed as the notification id, so the downloader's notificationId equals
      // the app's version code.
      downloader = new PlatformApkFileDownloader(url, localPath, this.context, 
        platformAppInfo.appName, platformAppInfo.packageName, platformAppInfo.versionCode, listener);
      
      // A non-empty preAppIconUrl switches the downloader to multi-entry mode with virtualPos as
      // its entry index, which sendInstallRequest later appends to the stored package name.
      if ((platformAppInfo.preAppIconUrl != null) && (platformAppInfo.preAppIconUrl.length() > 0)) {
    	  downloader.setMultiEntry(true, platformAppInfo.virtualPos);
      }
      this.downloaders.put(url, downloader);
      downloader.startDownload();
      return;
    }
    
    if (!downloader.isDownloading()) {
        downloader.startDownload();
        return;
    }
  }
  
  /**
   * Resets the downloader to state 1 before dropping it, so a caller still holding it sees it as
   * idle. A URL with no downloader only has its progress entry removed.
   */
  public void removeDownloader(String url)
  {
	    if ((this.downloaders == null) || (this.progressMap == null)) {      
	      return;
	    }
	    PlatformApkFileDownloader downloader = (PlatformApkFileDownloader)this.downloaders.get(url);
	    if (downloader != null) {
	    	downloader.reset();
	    }
	    this.downloaders.remove(url);
	    this.progressMap.remove(url);
  }
  
  public void enqueue(String url)
  {
	  if (this.pendingQueue != null)
	  {
      this.pendingQueue.offer(url);
    }
  }
  
  public void dequeue(String url)
  {
	  if (this.pendingQueue != null)
	  {
      this.pendingQueue.remove(url);
    }
  }
  
  public boolean isQueued(String url)
  {
    return (this.pendingQueue != null) && (this.pendingQueue.contains(url));
  }
  
  /**
   * Returns the live list, so a caller's changes affect isQueued and dequeue.
   */
  public LinkedList<String> getQueue()
  {
    return this.pendingQueue;
  }
  
  public int getStoredStatus(String url)
  {
    return this.downloadDao.queryStatus(url);
  }
  
  public void deleteRecord(String url)
  {
    this.downloadDao.deleteRecord(url);
  }
  
  /**
   * Example: package com.example.app with version 5 gives the cache path followed by
   * com.example.app_5.apk. A null package yields the bare cache path, because the file name is
   * empty.
   */
  public String getApkPath(String packageName, int versionCode)
  {
	String apkFileName = buildApkFileName(packageName, versionCode);
    return Environment.PLATFORM_APK_CAHED_PATH + apkFileName;
  }
  
  public String buildApkFileName(String packageName, int versionCode)
  {	
	if(packageName != null){
		StringBuilder builder = new StringBuilder();
        builder.append(packageName).append("_").append(versionCode).append(".apk");
		return builder.toString();
	}
	return "";
  }
  
  /**
   * Integer percent, truncated: total 300 and downloaded 200 gives 20000 / 300 = 66, so "66%".
   * Long arithmetic keeps 100 * downloaded from overflowing for int-sized inputs. A zero or
   * negative total returns an empty string instead of dividing by zero.
   */
  public String formatPercent(long totalSize, long downloadedSize)
  {
    if (totalSize <= 0L) {
    	return "";
    }  
    return 100L * downloadedSize / totalSize + "%";
  }
  
  /**
   * The progressRatio argument is stored as downloadedBytes. An existing entry is changed in
   * place, so a DownloadProgress obtained earlier from getProgress sees the new values.
   */
  public void updateProgress(String url, int progressRatio, int totalSize)
  {
    DownloadProgress progress = this.progressMap.get(url);
    if (progress != null) {
    	progress.downloadedBytes = progressRatio;     
    	progress.totalBytes = totalSize;
    }
    else {
      progress = new DownloadProgress();
      progress.downloadedBytes = progressRatio;
      progress.totalBytes = totalSize;
    }
    
    this.progressMap.put(url, progress);
  }
  
  public DownloadProgress getProgress(String url)
  {
    return this.progressMap.get(url);
  }
  
  /**
   * Builds a fresh object from the persisted record, whereas getProgress reads memory. Returns
   * null when the dao has no record for the URL.
   */
  public DownloadProgress loadProgress(String url)
  {
    DownloadProgress progress = null;
    AppDownloadRecord record = this.downloadDao.queryRecord(url);
    if (record != null)
    {
      progress = new DownloadProgress();
      progress.downloadedBytes = record.downloadedSize;
      progress.totalBytes = record.totalSize;
    }
    return progress;
  }
  
  /**
   * Both save methods return the dao's result, or false without saving when the dao is null.
   */
  public boolean saveDownloadRecords(List<AppDownloadRecord> records)
  {
    boolean flag = false;
    if (this.downloadDao == null)
    {
      logError("mAppDownloadDao is null");
    }
    else
    {
      flag = this.downloadDao.saveRecords(records);
    }
    return flag;
  }
  
  public boolean saveDownloadRecordsWithState(List<AppDownloadRecord> records, int state, String url)
  {
    boolean flag = false;
    if (this.downloadDao == null)
    {
      logError("mAppDownloadDao is null");
    }
    else
    {
      flag = this.downloadDao.saveRecordsWithState(records, state, url);
    }
    return flag;
  }
  
  /**
   * verbose is a constant false, so this never logs.
   */
  private void logError(String message)
  {
    if (this.verbose)
      Log.e(this.logTag, message);
  }
}
