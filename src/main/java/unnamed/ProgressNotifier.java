/*
 * Shows download progress as a status-bar notification; tapping it broadcasts the configured
 * action to AutoUpgradeReceiver. showProgress builds one Notification.Builder on first use and
 * reuses it afterwards. If that builder path throws, the call falls back to a hand-built
 * RemoteViews notification. The paused flag suppresses all updates.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import com.sohu.inputmethod.internet.NotifyProgressService;
import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.util.SystemPropertiesReflect;

public class ProgressNotifier {
	private String action;
	private NotificationManager notificationManager;
	private Context context;
	private boolean paused;
	private boolean legacyMode = false;
	private String title;
	
	private Notification.Builder builder = null;
	/**
	 * Every constructor call overwrites this with the newest instance.
	 */
	public static ProgressNotifier instance;

	public ProgressNotifier(Context context, String action) {
		this.context = context;
		this.action = action;
		instance = this;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void showProgress(int notificationId, int totalsize, int downloadsize, String title, String content) {
		if (paused) {
			return;
		}

		// The legacy path is taken up front only below SDK 14, and only after an earlier failure
		// has set legacyMode. On SDK 14 and above the builder is retried on every call.
		if (SystemPropertiesReflect.getSdkVersion() < 14 && legacyMode) {
			showLegacyNotification(notificationId, totalsize, downloadsize, title, content);
		} else {
			try {
				if (builder == null) {
					createBuilder(notificationId, title, content);
				}

				updateBuilderProgress(notificationId, totalsize, downloadsize, content);
			} catch (NoSuchMethodError e) {
				legacyMode = true;
				showLegacyNotification(notificationId, totalsize, downloadsize, title, content);
			} catch (Exception e) {
				legacyMode = true;
				showLegacyNotification(notificationId, totalsize, downloadsize, title, content);
			} catch (NoClassDefFoundError e) {
				legacyMode = true;
				showLegacyNotification(notificationId, totalsize, 0, title, content);
			}
		}
	}

	private void showLegacyNotification(int notificationId, int totalsize, int downloadsize, String title, String content) {
		log("[[updateNotifyStatusBar]] update status bar = " + NotifyProgressService.formatProgress(totalsize, downloadsize));
		Notification updateNotify = null;
		// A total of -1 means the size is unknown. Only then does the notification get a ticker
		// title and timestamp, and the bar is shown as indeterminate.
		if (totalsize == -1) {
			updateNotify = new Notification(R.drawable.logo_ok, title, System.currentTimeMillis());
		} else {
			updateNotify = new Notification();

		}
		// This overrides the logo_ok icon passed to the constructor above, so both branches show
		// main_icon.
		updateNotify.icon = R.drawable.main_icon;
		updateNotify.flags |= Notification.FLAG_ONGOING_EVENT;

		RemoteViews downloadProgress = new RemoteViews("com.sohu.inputmethod.sogou.zui", R.layout.download_progress);
		downloadProgress.setTextViewText(R.id.downloading_text, content);
		downloadProgress.setProgressBar(R.id.download_progress_seekbar, totalsize, downloadsize, totalsize == -1);
		String msg = NotifyProgressService.formatProgress(totalsize, downloadsize);

		downloadProgress.setTextViewText(R.id.progress_size_text_view, msg);
		downloadProgress.setImageViewResource(R.id.download_icon, R.drawable.main_icon);
		Intent intent = new Intent(context, AutoUpgradeReceiver.class);
		intent.setAction(action);
		intent.putExtra("downloadprogress", msg);
		intent.putExtra("notificationid", notificationId);
		intent.putExtra("totalsize", totalsize);
		intent.putExtra("downloadsize", downloadsize);
		if (this.title != null) {
			intent.putExtra("hotdictdialogaddownloadtitle", this.title);
		}

		// Using notificationId as the request code together with FLAG_CANCEL_CURRENT replaces the
		// earlier pending intent for this id, so the extras carry the latest progress.
		PendingIntent btnIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		updateNotify.contentIntent = btnIntent;
		updateNotify.contentView = downloadProgress;

		updateNotify.contentView.setViewVisibility(R.id.textSpace, View.GONE);
		NotificationManager updateNm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		updateNm.notify(notificationId, updateNotify);
	}

	/**
	 * Turns the builder's initial indeterminate bar into a determinate one. The content string
	 * goes into the title, and the text line is cleared. For example, a total of 200 with 50
	 * downloaded shows a quarter-filled bar, with formatProgress's text as the content info.
	 */
	private void updateBuilderProgress(int notificationId, int totalsize, int downloadsize, String content) {
		String msg = NotifyProgressService.formatProgress(totalsize, downloadsize);
		builder.setProgress(totalsize, downloadsize, false);
		builder.setContentInfo(msg);
		builder.setContentTitle(content);
		builder.setContentText(null);
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		notificationManager.notify(notificationId, builder.getNotification());
	}

	private void createBuilder(int notificationId, String title, String content) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancelling first clears any notification still posted under this id, so the first
		// builder post starts from a fresh notification.
		notificationManager.cancel(notificationId);
		Intent intent = new Intent(context, AutoUpgradeReceiver.class);
		intent.setAction(action);
		if (this.title != null) {
			intent.putExtra("hotdictdialogaddownloadtitle", this.title);
		}
		PendingIntent pending = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		builder = new Notification.Builder(context);
		// The bar starts as indeterminate (max 1, progress 0) until updateBuilderProgress sets
		// real values.
		builder.setContentIntent(pending).setProgress(1, 0, true).setSmallIcon(R.drawable.main_icon).setTicker(title).setAutoCancel(false).setContentTitle(content).setOngoing(false).setOnlyAlertOnce(false);
		builder.setContentInfo("");
	}

	public boolean isPaused() {
		return paused;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	private void log(String msg) {
	}
}
