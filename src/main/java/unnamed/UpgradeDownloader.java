/*
 * Runs a single process-wide download of the wallpaper apk. init or startDownload builds the one
 * instance, whose constructor loads the last saved download record from SettingManager and
 * prepares a notification. beginDownload marks the state as downloading and hands this instance to
 * a new WallpaperDownloadThread, while pause and reset only change the state. Each saveAppInfo
 * call updates info and saves it as one semicolon-separated record, which loadAppInfo parses back.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.settings.ui.CustomNotification;
import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.sogou.zui.Environment;

public class UpgradeDownloader {
	/**
	 * Values of state; only beginDownload sets STATE_DOWNLOADING.
	 */
	private static final int STATE_IDLE = 1;
	private static final int STATE_DOWNLOADING = 2;
	private static final int STATE_PAUSED = 3;

	/**
	 * Name of the downloaded apk file.
	 */
	String fileName;
	
	String title;

	/**
	 * Callback for download events.
	 */
	DownloadListener4 listener;
	/**
	 * Status of current downloader. Supports download and pause.
	 */
	int state;
	/**
	 * Thread performing the download.
	 */
	private WallpaperDownloadThread downloadThread;

	private CustomNotification notification;
	Context context;
	/**
	 * The download info, etc: url, downloading, downloaded bytes, status, etc.
	 */
	DownloadInfo info;

	/**
	 * Created by init or startDownload and cleared by destroy; the other static calls do nothing
	 * while it is null.
	 */
	private static UpgradeDownloader instance;
	/**
	 * Folder of the downloaded apk.
	 */

	String filePath;

	HttpDownloader apkInstaller;

	private final boolean skipVerify = false;

	/**
	 * Leaves title null, so beginDownload on such an instance never starts a thread.
	 */
	private UpgradeDownloader() {
		state = STATE_IDLE;
	}

	private UpgradeDownloader(String title, String path, String name,
			Context context) {
		state = STATE_IDLE;
		log("sogou wallpaper apk downloader");
		this.title = title;
		filePath = path;
		this.context = context;
		this.fileName = name;
		apkInstaller = new HttpDownloader(context);
		loadAppInfo();
		createNotification();
	}
	
	public static void destroy() {
		if (instance != null) {
			// reset only returns the state to idle. A later init or startDownload builds a new
			// instance, which reloads the saved record.
			instance.reset();
			instance = null;
		}		
	}
	

	/**
	 * Has no effect until init or startDownload has created the instance.
	 */
	public static void registerListener(DownloadListener4 listener) {
		if (instance != null) {
			instance.setListener(listener);
		}
	}

	public static void init(Context context) {
		String title = context.getResources().getString(
				R.string.sogou_wallpaper_title_in_title_bar);
		String path = Environment.FILE_DOWNLOAD_PATH;
		// An existing instance keeps its first title, path and context, so a call with another
		// context changes nothing.
		if (instance == null) {
			instance = new UpgradeDownloader(title, path,
					// 掌上壁纸安装名
					Environment.SOGOU_WALLPAPER_APK_NAME, context);
		}
	}

	public static void startDownload(Context context) {
		String title = context.getResources().getString(
				R.string.sogou_wallpaper_title_in_title_bar);
		String path = Environment.FILE_DOWNLOAD_PATH;
		if (instance == null) {
			instance = new UpgradeDownloader(title, path,
					Environment.SOGOU_WALLPAPER_APK_NAME, context);
			instance.beginDownload();
		} else {
			// A call while downloading is ignored; a paused or idle instance starts a new thread.
			if (!instance.isDownloading()) {
				instance.beginDownload();
			}
		}
	}

	public static void pauseDownload() {
		if (instance != null) {
			instance.pause();
		}
	}

	private void createNotification() {
		Intent intent = new Intent(context, AutoUpgradeReceiver.class);
		notification = new CustomNotification(context, intent);
	}

	public void setListener(DownloadListener4 listener) {
		this.listener = listener;
	}

	public boolean isDownloading() {
		return state == STATE_DOWNLOADING;
	}

	public void beginDownload() {
		// Needs a non-null title and a state other than downloading, so a second call during a
		// download is ignored.
		if (title != null && state != STATE_DOWNLOADING) {
			state = STATE_DOWNLOADING;
			downloadThread = new WallpaperDownloadThread(this);
			downloadThread.start();
		}
	}

	/**
	 * Only the state field changes here; nothing in this class stops the thread.
	 */
	public void pause() {
		state = STATE_PAUSED;
	}

	public void reset() {
		state = STATE_IDLE;
	}

	/**
	 * True when no record has been loaded or saved, or when the recorded total size is zero.
	 */
	public boolean isInfoEmpty(String key) {
		return info == null || info.totalBytes == 0;
	}

	private void loadAppInfo() {
		// initialize object of appinfo;
		String app = SettingManager.getInstance(context).getUpgradeDownloadRecord();
		if (app != null) {
			String[] fields = app.split(";");
			// The saved record ends with ";", and split drops the trailing empty field, so a valid
			// record gives exactly seven fields. Any other count leaves info untouched, and a
			// non-numeric number field throws NumberFormatException.
			if (fields.length == 7) {
				if (info == null) {
					info = new DownloadInfo();
				}
				info.downloadUrl = fields[0];
				info.localPath = fields[1];
				info.downloadTime = Long.parseLong(fields[2]);
				info.downloading = fields[3].equals("true") ? true : false;
				info.totalBytes = Integer.parseInt(fields[4]);
				info.currentBytes = Integer.parseInt(fields[5]);
				info.status = Integer.parseInt(fields[6]);
			}
		}
	}

	final void saveAppInfo(String downloadUrl, String localPath,
			long downloadTime, boolean downloading, int totalBytes,
			int currentBytes, int status) {
		if (info == null) {
			info = new DownloadInfo();
		}
		log("updateAppDownloadInfo");
		info.downloadUrl = downloadUrl;
		info.localPath = localPath;
		info.downloadTime = downloadTime;
		info.downloading = downloading;
		info.totalBytes = totalBytes;
		info.currentBytes = currentBytes;
		info.status = status;

		StringBuilder record = new StringBuilder();
		// The field order must match the indexes read in loadAppInfo, giving
		// url;path;time;downloading;total;current;status;
		record.append(downloadUrl).append(";").append(localPath).append(";")
				.append(downloadTime).append(";").append(downloading)
				.append(";").append(totalBytes).append(";").append(currentBytes)
				.append(";").append(status).append(";");

		SettingManager.getInstance(context).setUpgradeDownloadRecord(record.toString());
	}

	final void showProgressNotification(int orignalNlNum, int progress,
			int maxprogress) {
		if (notification != null) {
			notification.updateProgress(orignalNlNum, progress, maxprogress,
					context.getString(R.string.wallpaper_download_appupdate),
					context.getString(R.string.wallpaper_download_appupdate),
					R.drawable.notification_logo_download,
					R.drawable.splash_icon_download_bar);
		}
	}

	final void showFinishedNotification(int orignalNlNum, int errorcode) {
		Intent intent = new Intent(context, AutoUpgradeReceiver.class);
		//在广播中回调
		intent.setAction("sogou.action.closenotify");
		intent.putExtra("notificationid", orignalNlNum);
		// Error code 38 selects the install-successful texts; any other code shows the alternative
		// install texts.
		if (errorcode == 38) {
			notification.showIntentNotification(orignalNlNum,
					context.getString(R.string.install_successful),
					context.getString(R.string.upgrade_downloader_047a),
					context.getString(R.string.use), "",
					R.drawable.splash_icon_background, R.drawable.push_icon,
					intent);
		} else {
			notification.showIntentNotification(orignalNlNum,
					context.getString(R.string.inesslecern_install),
					context.getString(R.string.upgrade_downloader_047a),
					context.getString(R.string.inesslecern_install), "",
					R.drawable.splash_icon_background, R.drawable.push_icon,
					intent);
		}
		// After any finished notification, the downloader is idle and the saved record's status is
		// 4; info is created first if none exists.
		state = STATE_IDLE;
		if (info == null) {
			info = new DownloadInfo();
			info.status = 4;
		}
		saveAppInfo(title, info.localPath, info.downloadTime,
				info.downloading, info.totalBytes, info.currentBytes,
				4);
	}
	
	public void cancelNotification(int notificationId){
		NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		nMgr.cancel(notificationId);
	}

	/**
	 * Broadcasts the apk path, filePath joined directly to fileName, and the notification id to
	 * AutoUpgradeReceiver, so filePath needs a trailing separator.
	 */
	private void installApk(int orignalNlNum) {
		Intent intent = new Intent(context, AutoUpgradeReceiver.class);
		intent.setAction("sogou.action.platform.installapk");
		intent.putExtra("apkLocalPath", filePath + fileName);
		intent.putExtra("sogou.notify.id", orignalNlNum);
		log("apk local path is:" + filePath);
		context.sendBroadcast(intent);
	}

	// Logging is disabled.
	final void log(final String message){
	}
}
