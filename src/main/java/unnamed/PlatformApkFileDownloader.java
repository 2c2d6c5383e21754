/*
 * Runs one apk download and its notifications. startDownload sets state 2 and hands this instance
 * to a new ApkDownloadThread, while pause, markFinished and reset only change state. Progress is
 * shown through a CustomNotification, and the install request is a broadcast to
 * AutoUpgradeReceiver. Failure notices carry a close intent to the same receiver. In multi-entry
 * mode the install request also adds the package to a '#'-joined list kept in settings.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.ui.CustomNotification;
import com.sohu.inputmethod.sogou.zui.R;

public class PlatformApkFileDownloader
{
  /**
   * Static, yet the constructor rewrites it from a string resource, so every new instance
   * overwrites the value all instances share.
   */
  static String defaultTitle = null;
  String packageName;
  String downloadUrl;
  String localPath;
  /**
   * HTTP helper whose requests cancelDownload aborts.
   */
  HttpDownloader downloadTracker;
  private Context context;
  private CustomNotification notification;
  int notificationId;
  private String appName;
  private final boolean verbose = false;
  DownloadListener2 listener;
  private final String logTag = "PlatformApkFileDownloader";
  AppDownloadDao downloadDao;
  /**
   * 1 after construction or reset, 2 while downloading, 3 after pause, 4 after markFinished. Only
   * 2 blocks startDownload and counts as downloading.
   */
  int state;
  private ApkDownloadThread downloadThread;
  boolean isMultiEntry;
  /**
   * Index set by setMultiEntry; it is -1 until then.
   */
  private int entryIndex;
  
  /**
   * The no-arg form leaves the URL null, so startDownload returns immediately for such an
   * instance.
   */
  public PlatformApkFileDownloader()
  {
	state = 1;
	
	isMultiEntry = false;
	entryIndex = -1;
  }
  
  public PlatformApkFileDownloader(String downloadUrl, String localPath, Context context, String appName, String packageName, int notificationId, DownloadListener2 listener)
  {
	state = 1;
	isMultiEntry = false;
	entryIndex = -1;;
	
    this.downloadUrl = downloadUrl;
    this.localPath = localPath;
    this.downloadTracker = new HttpDownloader(context);
    this.context = context;
    this.appName = appName;
    this.packageName = packageName;
    this.notificationId = notificationId;
    this.downloadDao = new AppDownloadDao(context);
    this.listener = listener;
    
    this.defaultTitle = this.context.getString(R.string.pref_network_internet_internalapp_normal_app_name);
    
    // Must come after the context is assigned, since the notification's intent is built from it.
    initNotification();
  }
  
  private void initNotification()
  {
    Intent intent = new Intent(this.context, AutoUpgradeReceiver.class);
    intent.setAction("sogou.action.appmanager");
    this.notification = new CustomNotification(this.context, intent);
  }
  
  public void setListener(DownloadListener2 listener)
  {
    this.listener = listener;
  }
  
  public boolean isDownloading()
  {
    return this.state == 2;
  }
  
  /**
   * A null URL or a running download makes this do nothing. Each successful call creates a new
   * ApkDownloadThread, so restarting after pause does not reuse the old thread.
   */
  public void startDownload()
  {
    if (this.downloadUrl == null) {
      return;
    }
    if (this.state == 2) {
      return;
    }
    this.state = 2;
    this.downloadThread = new ApkDownloadThread(this);
    this.downloadThread.start();
  }
  
  /**
   * Needs a prior startDownload, because downloadThread is null until then. It interrupts the
   * thread, aborts HTTP requests and closes the dao, and leaves state unchanged.
   */
  public void cancelDownload()
  {
    this.downloadThread.interrupt();
    this.downloadTracker.abortRequests();
    this.downloadDao.close();
  }
  
  /**
   * Only sets state to 3; the running thread is not interrupted here.
   */
  public void pause()
  {
    this.state = 3;
  }
  
  public void markFinished()
  {
    this.state = 4;
  }
  
  public void reset()
  {
    this.state = 1;
  }
  
  public boolean isNotRecorded(String packageName)
  {
    return !this.downloadDao.hasRecord(packageName);
  }
  
  /**
   * Skipped when there is no notification. appName is passed as both title and text.
   */
  final void updateProgress(int totalSize, int downloadedSize, int progressRatio)
  {
    if (this.notification == null) {
      return;
    }
    this.notification.updateProgress(totalSize, downloadedSize, progressRatio, this.appName, this.appName, R.drawable.notify_icon_logo, R.drawable.stat_notify_sogou);
  }
  
  /**
   * The totalSize argument is what goes into the notify-id extra. In multi-entry mode the stored
   * name becomes package##index, for example com.example.app##2, and the package joins the
   * recorded list; otherwise the bare package name is stored. These settings writes happen before
   * the broadcast is sent.
   */
  void sendInstallRequest(int totalSize)
  {
    NotificationManager notificationManager = (NotificationManager)this.context.getSystemService("notification");
    Intent installIntent = new Intent(this.context, AutoUpgradeReceiver.class);
    installIntent.setAction("sogou.action.recommend.installapk");
    installIntent.putExtra("apkLocalPath", this.localPath);
    installIntent.putExtra("sogou.notify.id", totalSize);
    
    if (this.isMultiEntry)
    {
      SettingManager.getInstance(this.context).setTextW(this.packageName + "##" + this.entryIndex);
      addRecordedPackage(this.packageName);
    }
    else
    {
      SettingManager.getInstance(this.context).setTextW(this.packageName);
    }
    
    logMessage("apk local path is:" + this.localPath);
    
    this.context.sendBroadcast(installIntent);
  }
  
  /**
   * Error code 38 selects the other-download-error title with download-failed text. Any other code
   * uses the apk-check-failed string for both. Either notice carries a close intent holding the
   * notification id.
   */
  void showErrorNotification(int id, int errorCode)
  {
    Intent closeIntent = new Intent(this.context, AutoUpgradeReceiver.class);
    closeIntent.setAction("sogou.action.closenotify");
    closeIntent.putExtra("notificationid", id);
    if (errorCode == 38)
    {
      this.notification.showIntentNotification(id, this.context.getString(R.string.pref_network_internet_internalapp_apkfile_download_error_other),
        this.appName, this.context.getString(R.string.pref_network_internet_internalapp_apkfile_download_failed), "", R.drawable.stat_notify_sogou_warning, R.drawable.sym_download_failed, closeIntent);
      return;
    }
    this.notification.showIntentNotification(id, this.context.getString(R.string.pref_network_internet_internalapp_apk_check_failed), this.appName, 
      this.context.getString(R.string.pref_network_internet_internalapp_apk_check_failed), "", R.drawable.stat_notify_sogou_warning, R.drawable.sym_download_failed, closeIntent);
  }
  
  public void cancelNotification(int notificationId)
  {
    NotificationManager notificationManager = (NotificationManager)this.context.getSystemService("notification");
    notificationManager.cancel(notificationId);
  }
  
  public String getAppName()
  {
    return this.appName;
  }
  
  public void setMultiEntry(boolean multiEntry, int entryIndex)
  {
    this.isMultiEntry = multiEntry;
    this.entryIndex = entryIndex;
  }
  
  /**
   * Keeps a '#'-joined list. A package is added unless it is already stored as a whole entry.
   */
  private void addRecordedPackage(String newPackage)
  {
    if (newPackage == null) {	
      return;
    }
    String recorded = SettingManager.getInstance(this.context).getPlatformRecordedPackages();
    // A null or empty stored value starts the list with just the new package.
    if (recorded == null || recorded.equals("")) {
    	SettingManager.getInstance(this.context).setPlatformRecordedPackages(newPackage);
    }
    else {
      // Wrapping both sides in '#' matches whole names only. With "a#ab" stored, adding "a" finds
      // "#a#" in "#a#ab#" and writes nothing, while adding "b" stores "a#ab#b".
      if (!("#" + recorded + "#").contains("#" + newPackage + "#")) {
    	  SettingManager.getInstance(this.context).setPlatformRecordedPackages(recorded + "#" + newPackage);
      }
    }
  }
  
  private void logMessage(String message) {
	if (this.verbose)
      Log.e("PlatformApkFileDownloader", message);
  }
}
