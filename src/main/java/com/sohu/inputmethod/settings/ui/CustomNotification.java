/*
 * Posts and updates status-bar notifications for a download's progress, its finished state and
 * big-picture messages. updateProgress builds one Notification.Builder lazily and reuses it. Below
 * API 14 it builds a RemoteViews-based Notification instead. The completion methods reuse that
 * same builder to turn the entry into a finished, auto-cancelling one. Every builder-path call is
 * wrapped so that a NoSuchMethodError, a NoClassDefFoundError or any Exception switches the
 * instance to legacy mode, which then posts through the plain Notification constructor. The Intent
 * given to the constructor is the broadcast target for progress taps; the notification id is
 * written into it, and on the legacy path the progress and size extras are written too.
 */
package com.sohu.inputmethod.settings.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.RemoteViews;

import com.sohu.inputmethod.internet.NotifyProgressService;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.util.SystemPropertiesReflect;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import unnamed.BigPictureStyleExtender;
import unnamed.NotificationBuilder;

/**
 * Builder, notification, remoteViews and mIsLegacyMode carry over between calls and no method
 * resets them, so an instance keeps its first builder setup and any legacy switch for its whole
 * life.
 */
public class CustomNotification {
	/**
	 * Cached manager for the builder path, set in initProgressBuilder or lazily by the
	 * builder-path notify methods; the legacy methods and cancelNotification fetch their own each
	 * time.
	 */
	private NotificationManager 				notificationManager	  	= null;
	/**
	 * Once true it is never cleared, so every later progress and completion call on this instance
	 * goes straight to the legacy methods.
	 */
	private boolean 							mIsLegacyMode 			= false;
	/**
	 * API level read once in the constructor; 14 gates the builder path
	 * (Notification.Builder.setProgress exists from API 14) and 21 gates the status icon swap.
	 */
	private int 								mSdkInt 				= 0;
	/**
	 * Created by the first builder-path call and shared by all later ones, so a field one call
	 * sets, such as a vibrate pattern or delete intent, stays on it unless a later call overwrites
	 * it.
	 */
	private Notification.Builder 				builder 				= null;
	private Context 							context 				= null;
	private RemoteViews  						remoteViews 			= null;
	/**
	 * Legacy progress notification; initLegacyNotification creates it together with remoteViews,
	 * and the legacy completion methods replace it with a fresh finished one.
	 */
	private Notification 						notification 			= null;
	/**
	 * Extras are written into this same object, so the caller's Intent is changed by every
	 * progress update.
	 */
	private Intent 								mIntent 				= null;
	
	public CustomNotification(Context context , Intent intent) {
		super();
		this.context = context;
		this.mIntent = intent;
		this.mSdkInt = SystemPropertiesReflect.getSdkVersion();
	}
	
	/**
	 * Posts or refreshes the progress entry for notificationId. Example: 1572864 of 3145728 bytes
	 * draws the bar at half with content text 1.5M/3.0M.
	 */
	public void updateProgress(int notificationId, int totalByteSize, int downloadSize, String tickerText, String info ,int widgetBgId, int statusIcon) {
		// Below API 14, or after an earlier failure on this instance, go straight to the
		// RemoteViews notification.
		if (mSdkInt >= 14 && !mIsLegacyMode) {
			// Build.VERSION_CODES.LOLLIPOP = 21 这里5.0以上使用同一个图标
			if(mSdkInt >= 21){
				// Only these five ids are swapped and any other statusIcon passes through; the
				// same table appears in seven methods, so a new pair must be added to each.
				if(statusIcon == R.drawable.status_download_logo3){
					statusIcon = R.drawable.status_download_logo;
				} else if (statusIcon == R.drawable.status_guidefeed){
					statusIcon = R.drawable.status_guidefeed1;
				} else if (statusIcon == R.drawable.status_signal_logo){
					statusIcon = R.drawable.status_signal_logo1;
				} else if (statusIcon == R.drawable.status_zebra_logo){
					statusIcon = R.drawable.status_zebra_logo1;
				} else if (statusIcon == R.drawable.status_plug_logo){
					statusIcon = R.drawable.status_plug_logo1;
				}
			}
			try {
				// Ticker, icons, title and tap intent are fixed here on first use only; while the
				// builder exists, later values of those arguments are ignored apart from the
				// title, which updateBuilderProgress sets each time.
				if(builder == null) {
					initProgressBuilder(notificationId, tickerText, info, widgetBgId, statusIcon);
				}
				updateBuilderProgress(notificationId, totalByteSize, downloadSize, info);
			} catch (NoSuchMethodError nsme) {
				// NoSuchMethodError and NoClassDefFoundError are Errors, not Exceptions, so they
				// need their own handlers; all three handlers fall back the same way.
				mIsLegacyMode = true;
				updateLegacyProgress(notificationId, totalByteSize, downloadSize, tickerText, info, widgetBgId, statusIcon);
				nsme.printStackTrace();
			} catch (Exception e) {
				mIsLegacyMode = true;
				updateLegacyProgress(notificationId, totalByteSize, downloadSize, tickerText, info, widgetBgId, statusIcon);
				e.printStackTrace();
			} catch (NoClassDefFoundError ncdf) {
				mIsLegacyMode = true;
				// This branch passes downloadSize, so the legacy bar starts at the current amount.
				updateLegacyProgress(notificationId, totalByteSize, downloadSize, tickerText, info, widgetBgId, statusIcon);
				ncdf.printStackTrace();
			}
		}else{
			updateLegacyProgress(notificationId, totalByteSize, downloadSize, tickerText, info, widgetBgId, statusIcon);
		}
	}
	
	/**
	 * Builds the RemoteViews notification used on the legacy path: ongoing, with the title, image
	 * and an HH:mm time of creation set once in the layout, so later progress updates keep that
	 * time.
	 */
	private void initLegacyNotification(int resId, String tickerText, String text, int widgetBgId, int icon) {
		// 4.0以下版本 使用remoteViews
		notification = new Notification(icon, tickerText, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		// RemoteViews inflates the layout from the named package, so this string must be the
		// package that holds R.layout.notification_33quan.
		remoteViews = new RemoteViews("com.sohu.inputmethod.sogou.zui", R.layout.notification_33quan);
		remoteViews.setTextViewText(R.id.title, text);
		remoteViews.setImageViewResource(R.id.icon, widgetBgId);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String date = sdf.format(System.currentTimeMillis());
		remoteViews.setTextViewText(R.id.time, date);		
	}

	/**
	 * Creates the notification on first use, rewrites the bar and texts in the shared RemoteViews,
	 * copies the progress into mIntent and re-posts under notificationId with a fresh
	 * PendingIntent.
	 */
	private void updateLegacyProgress(int notificationId, int totalByteSize, int downloadSize, String tickerText, String info ,int widgetBgId, int statusIcon) {
		log("[[updateNotifyStatusBar]] update status bar = "
						+ NotifyProgressService.getProgressText(totalByteSize, downloadSize));
		if (notification == null) {
			initLegacyNotification(notificationId, tickerText, info, widgetBgId, statusIcon);
		}
		// A total of -1 makes the bar indeterminate; any other value is drawn as downloadSize out
		// of totalByteSize.
		remoteViews.setProgressBar(R.id.progress, totalByteSize, downloadSize, totalByteSize == -1);
		String appInfoText = NotifyProgressService.getProgressText(totalByteSize, downloadSize);
		remoteViews.setTextViewText(R.id.progress_text , appInfoText);
		remoteViews.setTextViewText(R.id.content, formatSizeText(totalByteSize, downloadSize));
		// Extras go in before the PendingIntent is made, and FLAG_CANCEL_CURRENT drops the earlier
		// one with the same request code, so a tap broadcasts this update's values.
		mIntent.putExtra("downloadprogress", appInfoText);
		mIntent.putExtra("notificationid", notificationId);
		mIntent.putExtra("totalsize", totalByteSize);
		mIntent.putExtra("downloadsize", downloadSize);
		notification.contentView = remoteViews;
		notification.contentIntent = PendingIntent.getBroadcast(context, notificationId,mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(notificationId, notification);
	}

	/**
	 * Builder-path update: it sets the bar, puts the progress text in content info, info as the
	 * title and the MB text as content, then reposts. It needs builder to exist, since builder is
	 * used without a null check.
	 */
	private void updateBuilderProgress(int notificationId, int totalByteSize, int downloadSize, String info) {
		
		String appInfoText = NotifyProgressService.getProgressText(totalByteSize, downloadSize);
		builder.setProgress(totalByteSize, downloadSize, false);
		builder.setContentInfo(appInfoText);
		builder.setContentTitle(info);
		builder.setContentText(formatSizeText(totalByteSize, downloadSize));
		if(notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// getNotification is the older name of Notification.Builder.build().
		notificationManager.notify(notificationId, builder.getNotification());
	}

	@SuppressWarnings("deprecation")
	private void initProgressBuilder(int resId, String tickerText, String text, int widgetBgId, int icon) {
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancel first so no earlier entry under resId remains; a notify with the same id would
		// otherwise update that entry in place.
		notificationManager.cancel(resId);
		mIntent.putExtra("notificationid", resId);
		// Request code resId keeps the PendingIntents of different ids apart, and
		// FLAG_CANCEL_CURRENT replaces an older one so the new notificationid extra is delivered.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, resId, mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		if(builder == null){
			builder = new Notification.Builder(context);
		}
		builder.setContentIntent(contentIntent)
		.setProgress( 1, 0, true)
			.setSmallIcon(icon)
			.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), widgetBgId))
			.setTicker(tickerText)
			.setAutoCancel(false)
			.setContentTitle(text)
			.setOngoing(true)
			.setOnlyAlertOnce(false)
			.setContentInfo("");
	}
	
	/****
	 * 处理下载完成的情况
	 */
	public void showComplete(int resId, String tickerTxt, String titleTxt, String msgTxt,
			String contentInfo, int widgetBgId, int tickerIconId, PendingIntent pendingIntent) {
		// Moves the shared builder out of the progress state first: not ongoing, auto-cancel, and
		// setProgress(0, 0, false), which removes the bar; without this a reused builder would
		// still show it.
		if(builder != null) {
			builder.setOngoing(false);
			builder.setAutoCancel(true);
			builder.setProgress(0, 0, false);
		}
		// Build.VERSION_CODES.LOLLIPOP = 21 这里5.0以上使用同一个图标
		if(mSdkInt >= 21){
			if(tickerIconId == R.drawable.status_download_logo3){
				tickerIconId = R.drawable.status_download_logo;
			} else if (tickerIconId == R.drawable.status_guidefeed){
				tickerIconId = R.drawable.status_guidefeed1;
			} else if (tickerIconId == R.drawable.status_signal_logo){
				tickerIconId = R.drawable.status_signal_logo1;
			} else if (tickerIconId == R.drawable.status_zebra_logo){
				tickerIconId = R.drawable.status_zebra_logo1;
			} else if (tickerIconId == R.drawable.status_plug_logo){
				tickerIconId = R.drawable.status_plug_logo1;
			}
		}
		// This flags only the stored legacy object, not the copy already posted; the cancel below
		// removes the posted entry under resId.
		if (notification != null) {
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		}
		cancelNotification(resId);
		// The caller's PendingIntent is used as given on both paths; no notificationid extra is
		// added to it.
		if (mSdkInt >= 14 && !mIsLegacyMode) {
			try {
				notifyComplete(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,pendingIntent);
			} catch (NoSuchMethodError nsme) {
				mIsLegacyMode = true;
				notifyLegacyComplete(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,pendingIntent);
				nsme.printStackTrace();
			} catch (Exception e) {
				mIsLegacyMode = true;
				notifyLegacyComplete(resId,tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId, pendingIntent);
				e.printStackTrace();
			} catch (NoClassDefFoundError ncdf) {
				mIsLegacyMode = true;
				notifyLegacyComplete(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,pendingIntent);
				ncdf.printStackTrace();
			}
		}else{
			notifyLegacyComplete(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,pendingIntent);
		}
	}
	
	/**
	 * The name the push and setup-guide callers use for {@link #showComplete}.
	 */
	public void showNotification(int resId, String tickerTxt, String titleTxt, String msgTxt,
			String contentInfo, int widgetBgId, int tickerIconId, PendingIntent pendingIntent) {
		showComplete(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId, pendingIntent);
	}

	/****
	 * 处理下载完成 指定Delete Intent的情况
	 */
	public void showCompleteWithDelete(int resId, String tickerTxt, String titleTxt, String msgTxt,
			String contentInfo, int widgetBgId, int tickerIconId, PendingIntent pendingIntent, PendingIntent delIntent) {
		// Same sequence as showComplete; delIntent is what the system fires when the user
		// dismisses the entry instead of tapping it.
		if(builder != null){
			builder.setOngoing(false);
			builder.setAutoCancel(true);
			builder.setProgress(0, 0, false);
		}
		// Build.VERSION_CODES.LOLLIPOP = 21 这里5.0以上使用同一个图标
		if(mSdkInt >= 21){
			if(tickerIconId == R.drawable.status_download_logo3){
				tickerIconId = R.drawable.status_download_logo;
			} else if (tickerIconId == R.drawable.status_guidefeed){
				tickerIconId = R.drawable.status_guidefeed1;
			} else if (tickerIconId == R.drawable.status_signal_logo){
				tickerIconId = R.drawable.status_signal_logo1;
			} else if (tickerIconId == R.drawable.status_zebra_logo){
				tickerIconId = R.drawable.status_zebra_logo1;
			} else if (tickerIconId == R.drawable.status_plug_logo){
				tickerIconId = R.drawable.status_plug_logo1;
			}
		}
		if (notification != null) {
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		}
		cancelNotification(resId);
		if (mSdkInt >= 14 && !mIsLegacyMode) {
			try {
				notifyCompleteWithDelete(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,pendingIntent,delIntent);
			} catch (NoSuchMethodError nsme) {
				mIsLegacyMode = true;
				notifyLegacyCompleteWithDelete(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,pendingIntent,delIntent);
				nsme.printStackTrace();
			} catch (Exception e) {
				mIsLegacyMode = true;
				notifyLegacyCompleteWithDelete(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,pendingIntent,delIntent);
				e.printStackTrace();
			} catch (NoClassDefFoundError ncdf) {
				mIsLegacyMode = true;
				notifyLegacyCompleteWithDelete(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,pendingIntent,delIntent);
				ncdf.printStackTrace();
			}
		}else{
			notifyLegacyCompleteWithDelete(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,pendingIntent,delIntent);
		}
	}
	
	/****
	 * 下载完成时候 下载安装引导图标
	 */
	public void showIntentNotification(int resId, String tickerTxt, String titleTxt, String msgTxt,
			String contentInfo, int widgetBgId, int tickerIconId, Intent intent) {
		// Same sequence as showComplete, but the caller passes a plain Intent; the chosen notify
		// method writes resId into it as notificationid and wraps it as a broadcast.
		if (builder != null) {
			builder.setOngoing(false);
			builder.setAutoCancel(true);
			builder.setProgress(0, 0, false);
		}
		// Build.VERSION_CODES.LOLLIPOP = 21 这里5.0以上使用同一个图标
		if(mSdkInt >= 21){
			if(tickerIconId == R.drawable.status_download_logo3){
				tickerIconId = R.drawable.status_download_logo;
			} else if (tickerIconId == R.drawable.status_guidefeed){
				tickerIconId = R.drawable.status_guidefeed1;
			} else if (tickerIconId == R.drawable.status_signal_logo){
				tickerIconId = R.drawable.status_signal_logo1;
			} else if (tickerIconId == R.drawable.status_zebra_logo){
				tickerIconId = R.drawable.status_zebra_logo1;
			} else if (tickerIconId == R.drawable.status_plug_logo){
				tickerIconId = R.drawable.status_plug_logo1;
			}
		}
		if (notification != null) {
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		}
		cancelNotification(resId);
		if (mSdkInt >= 14 && !mIsLegacyMode) {
			try {
				notifyCompleteForBroadcast(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,intent);
			} catch (NoSuchMethodError nsme) {
				mIsLegacyMode = true;
				notifyLegacyCompleteForBroadcast(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,intent);
				nsme.printStackTrace();
			} catch (Exception e) {
				mIsLegacyMode = true;
				notifyLegacyCompleteForBroadcast(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,intent);
				e.printStackTrace();
			} catch (NoClassDefFoundError ncdf) {
				mIsLegacyMode = true;
				notifyLegacyCompleteForBroadcast(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,intent);
				ncdf.printStackTrace();
			}
		}else{
			notifyLegacyCompleteForBroadcast(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,intent);
		}
	}
	
	/****
	 * 下载完成时候 指定vibrate pattern
	 */
	public void showVibrateNotification(int resId, String tickerTxt, String titleTxt, String msgTxt,
			String contentInfo, int widgetBgId, int tickerIconId, long[] vibrate, Intent intent) {
		// Same as showIntentNotification plus a vibrate pattern; the array is passed unchanged, so
		// it follows the platform format of a starting delay followed by alternating on and off
		// durations in milliseconds.
		if(builder != null) {
			builder.setOngoing(false);
			builder.setAutoCancel(true);
			builder.setProgress(0, 0, false);
		}
		// Build.VERSION_CODES.LOLLIPOP = 21 这里5.0以上使用同一个图标
		if (mSdkInt >= 21) {
			if (tickerIconId == R.drawable.status_download_logo3) {
				tickerIconId = R.drawable.status_download_logo;
			} else if (tickerIconId == R.drawable.status_guidefeed) {
				tickerIconId = R.drawable.status_guidefeed1;
			} else if (tickerIconId == R.drawable.status_signal_logo) {
				tickerIconId = R.drawable.status_signal_logo1;
			} else if (tickerIconId == R.drawable.status_zebra_logo) {
				tickerIconId = R.drawable.status_zebra_logo1;
			} else if (tickerIconId == R.drawable.status_plug_logo) {
				tickerIconId = R.drawable.status_plug_logo1;
			}
		}
		if(notification != null) {
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		}
		cancelNotification(resId);
		if (mSdkInt >= 14 && !mIsLegacyMode) {
			try {
				notifyCompleteWithVibrate(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,vibrate,intent);
			} catch (NoSuchMethodError nsme) {
				mIsLegacyMode = true;
				notifyLegacyCompleteWithVibrate(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,vibrate,intent);
				nsme.printStackTrace();
			} catch (Exception e) {
				mIsLegacyMode = true;
				notifyLegacyCompleteWithVibrate(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,vibrate,intent);
				e.printStackTrace();
			} catch (NoClassDefFoundError ncdf) {
				mIsLegacyMode = true;
				notifyLegacyCompleteWithVibrate(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,vibrate,intent);
				ncdf.printStackTrace();
			}
		}else{
			notifyLegacyCompleteWithVibrate(resId, tickerTxt, titleTxt, msgTxt, contentInfo, widgetBgId, tickerIconId,vibrate,intent);
		}
	}
	
	/**
	 * Legacy finished entry whose tap broadcasts intent. With request code 0 and no flags, an
	 * equal PendingIntent that already exists is returned as is, carrying the extras from when it
	 * was first created.
	 */
	private void notifyLegacyCompleteForBroadcast(int resId, String tickerTxt, String titleTxt, String msgTxt,
			String contentInfo, int widgetBgId, int tickerIconId, Intent intent) {
		intent.putExtra("notificationid", resId);
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		notification = new Notification(tickerIconId, tickerTxt, System.currentTimeMillis());
		notification.contentIntent = contentIntent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(resId, notification);
	}
	
	/**
	 * Same as notifyLegacyCompleteForBroadcast, with the vibrate pattern copied onto the
	 * notification.
	 */
	private void notifyLegacyCompleteWithVibrate(int resId, String tickerTxt, String titleTxt, String msgTxt,
			String contentInfo, int widgetBgId, int tickerIconId, long[] vibrate, Intent intent) {
		intent.putExtra("notificationid", resId);
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		notification = new Notification(tickerIconId, tickerTxt, System.currentTimeMillis());
		notification.contentIntent = contentIntent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.vibrate = vibrate;
		notificationManager.notify(resId, notification);
	}
	
	private void notifyLegacyComplete(int resId, String tickerTxt, String titleTxt, String msgTxt,
			String contentInfo, int widgetBgId, int tickerIconId, PendingIntent pendingIntent) {
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Replacing the stored notification means a later updateLegacyProgress on this instance
		// skips initLegacyNotification and reuses this object.
		notification = new Notification(tickerIconId, tickerTxt, System.currentTimeMillis());
		notification.contentIntent = pendingIntent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(resId, notification);
	}
	
	private void notifyLegacyCompleteWithDelete(int resId, String tickerTxt, String titleTxt, String msgTxt,
			String contentInfo, int widgetBgId, int tickerIconId, PendingIntent pendingIntent, PendingIntent delIntent) {
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(tickerIconId, tickerTxt, System.currentTimeMillis());
		notification.contentIntent = pendingIntent;
		// deleteIntent is the field form of setDeleteIntent on the builder path.
		notification.deleteIntent = delIntent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(resId, notification);
	}
	
	/**
	 * Builder-path finished entry whose tap broadcasts intent with notificationid set; request
	 * code resId with FLAG_CANCEL_CURRENT gives each id its own PendingIntent carrying this call's
	 * extras.
	 */
	@SuppressWarnings("deprecation")
	private void notifyCompleteForBroadcast(int resId, String tickerTxt, String titleTxt, String msgTxt,
			String contentInfo, int widgetBgId, int tickerIconId, Intent intent) {
		if(notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// If getSystemService gives null, nothing is posted and no exception reaches the caller's
		// fallback.
		if (notificationManager != null) {
			notificationManager.cancel(resId);
			intent.putExtra("notificationid", resId);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, resId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			if (builder == null) {
				builder = new Notification.Builder(context);
			}
			// Every visible field is set again because the shared builder may still hold values
			// from the progress phase or an earlier message.
			builder.setContentIntent(pendingIntent)
				.setSmallIcon(tickerIconId)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), widgetBgId))
				.setTicker(tickerTxt)
				.setContentText(msgTxt)
				.setAutoCancel(true)
				.setContentTitle(titleTxt)
				.setOngoing(false)
				.setOnlyAlertOnce(false)
				.setContentInfo(contentInfo);
			notificationManager.notify(resId, builder.getNotification());
		}
	}
	
	/**
	 * Like notifyCompleteForBroadcast, but it uses the caller's PendingIntent unchanged.
	 */
	@SuppressWarnings("deprecation")
	private void notifyComplete(int resId, String tickerTxt, String titleTxt, String msgTxt,
			String contentInfo, int widgetBgId, int tickerIconId, PendingIntent pendingIntent) {
		if(notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if (notificationManager != null) {
			notificationManager.cancel(resId);
			if (builder == null) {
				builder = new Notification.Builder(context);
			}
			
			builder.setContentIntent(pendingIntent)
				.setSmallIcon(tickerIconId)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), widgetBgId))
				.setTicker(tickerTxt)
				.setContentText(msgTxt)
				.setAutoCancel(true)
				.setContentTitle(titleTxt)
				.setOngoing(false)
				.setOnlyAlertOnce(false)
				.setContentInfo(contentInfo);
			notificationManager.notify(resId, builder.getNotification());
		}
	}
	
	/**
	 * Same as notifyCompleteForBroadcast, with setVibrate added last.
	 */
	@SuppressWarnings("deprecation")
	private void notifyCompleteWithVibrate(int resId, String tickerTxt, String titleTxt, String msgTxt,
			String contentInfo, int widgetBgId, int tickerIconId, long[] vibrate, Intent intent) {
		if(notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if(notificationManager != null) {
			notificationManager.cancel(resId);
			intent.putExtra("notificationid", resId);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, resId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
			if(builder == null){
				builder = new Notification.Builder(context);
			}
			builder.setContentIntent(pendingIntent)
				.setSmallIcon(tickerIconId)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), widgetBgId))
				.setTicker(tickerTxt)
				.setContentText(msgTxt)
				.setAutoCancel(true)
				.setContentTitle(titleTxt)
				.setOngoing(false)
				.setOnlyAlertOnce(false)
				.setContentInfo(contentInfo)
				.setVibrate(vibrate);
			notificationManager.notify(resId, builder.getNotification());
		}
	}
	
	/**
	 * Same as notifyComplete, with setDeleteIntent added.
	 */
	@SuppressWarnings("deprecation")
	private void notifyCompleteWithDelete(int resId, String tickerTxt, String titleTxt, String msgTxt,
			String contentInfo, int widgetBgId, int tickerIconId, PendingIntent pendingIntent, PendingIntent delIntent) {
		if(notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		if (notificationManager != null) {
			notificationManager.cancel(resId);
			if (builder == null) {
				builder = new Notification.Builder(context);
			}
			builder.setContentIntent(pendingIntent)
			.setSmallIcon(tickerIconId)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), widgetBgId))
				.setTicker(tickerTxt)
				.setContentText(msgTxt)
				.setAutoCancel(true)
				.setContentTitle(titleTxt)
				.setOngoing(false)
				.setOnlyAlertOnce(false)
				.setContentInfo(contentInfo)
				.setDeleteIntent(delIntent);
			notificationManager.notify(resId, builder.getNotification());
		}
	}
	
	public void showBigPicture(int notificationId, String tickerTxt, String titleTxt, String msgTxt,
			String contentInfo, int widgetBgId, int tickerIconId, Bitmap img, PendingIntent pendingIntent) {
		// Build.VERSION_CODES.LOLLIPOP = 21 这里5.0以上使用同一个图标
		if (mSdkInt >= 21) {
			if (tickerIconId == R.drawable.status_download_logo3) {
				tickerIconId = R.drawable.status_download_logo;
			} else if (tickerIconId == R.drawable.status_guidefeed) {
				tickerIconId = R.drawable.status_guidefeed1;
			} else if (tickerIconId == R.drawable.status_signal_logo) {
				tickerIconId = R.drawable.status_signal_logo1;
			} else if (tickerIconId == R.drawable.status_zebra_logo) {
				tickerIconId = R.drawable.status_zebra_logo1;
			} else if (tickerIconId == R.drawable.status_plug_logo) {
				tickerIconId = R.drawable.status_plug_logo1;
			}
		}
		// Builds a separate notification through NotificationBuilder and BigPictureStyleExtender
		// with PRIORITY_HIGH and img as the big picture. The local variable shadows the field, so
		// the progress builder, the legacy state and mIsLegacyMode are all left alone.
		Notification notification = new NotificationBuilder(context)
				.setAutoCancel(true)
				.setOngoing(false)
				.setSound((Uri) null)
				.setContentInfo(contentInfo)
				.setContentTitle(titleTxt)
				.setContentText(msgTxt)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), widgetBgId))
				.setSmallIcon(tickerIconId)
				.setTicker(tickerTxt)
				.setContentIntent(pendingIntent)
				.setStyle(new BigPictureStyleExtender().setBigPicture(img))
				.setPriority(Notification.PRIORITY_HIGH)
				.build();
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		// If build() gives null, nothing is posted and no fallback runs.
		if (notification != null) {
			manager.notify(notificationId, notification);
		}
	}
	
	@SuppressWarnings("deprecation")
	public void showBigPictureWithDelete(int notificationId, String tickerTxt, String titleTxt, String msgTxt,
			String contentInfo, int widgetBgId, int tickerIconId, Bitmap img, PendingIntent pendingIntent, PendingIntent delIntent) {
		if(mSdkInt >= 21) {
			if(tickerIconId == R.drawable.status_download_logo3){
				tickerIconId = R.drawable.status_download_logo;
			} else if (tickerIconId == R.drawable.status_guidefeed){
				tickerIconId = R.drawable.status_guidefeed1;
			} else if (tickerIconId == R.drawable.status_signal_logo){
				tickerIconId = R.drawable.status_signal_logo1;
			} else if (tickerIconId == R.drawable.status_zebra_logo){
				tickerIconId = R.drawable.status_zebra_logo1;
			} else if (tickerIconId == R.drawable.status_plug_logo){
				tickerIconId = R.drawable.status_plug_logo1;
			}
		}
		// Same as showBigPicture plus a delete intent; no cancel runs first, so an existing entry
		// under notificationId is replaced in place.
		Notification notification = new NotificationBuilder(context)
				.setAutoCancel(true)
				.setOngoing(false)
				.setSound((Uri) null)
				.setContentInfo(contentInfo)
				.setContentTitle(titleTxt)
				.setContentText(msgTxt)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), widgetBgId))
				.setSmallIcon(tickerIconId)
				.setTicker(tickerTxt)
				.setContentIntent(pendingIntent)
				.setStyle(new BigPictureStyleExtender().setBigPicture(img))
				.setPriority(Notification.PRIORITY_HIGH)
				.setDeleteIntent(delIntent)
				.build();
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notification != null) {
			manager.notify(notificationId, notification);
		}
	}
	
	/**
	 * Renders byte counts as megabytes, for example 1572864 and 3145728 give 1.5M/3.0M. A total of
	 * zero or less, such as the -1 that makes the legacy bar indeterminate, returns the
	 * waiting-download string instead.
	 */
	public String formatSizeText(int totalByteSize, int downloadSize) {
		// The pattern #0.0 keeps at least one integer digit and exactly one decimal, so 0 bytes
		// shows 0.0.
		DecimalFormat formatter = new DecimalFormat("#0.0");
		float download_mb = downloadSize/1024.0f/1024.0f;
		float total_mb = totalByteSize/1024.0f/1024.0f;
		String text = formatter.format(download_mb) + "M/" + formatter.format(total_mb) +"M";
		if (totalByteSize > 0) {
			return text;
		}else{
			return context.getString(R.string.waiting_download_tips);
		}
	}
	
	/**
	 * Gives a whole percent truncated toward zero, so 1023 of 2048 gives 49%. A non-positive total
	 * gives an empty string, and a downloaded amount above the total gives more than 100%.
	 */
	public static String getDownloadingText(long totalByteSize, long downloadSize) {
		if (totalByteSize <= 0)
			return "";
		// Long arithmetic keeps downloadSize * 100 from overflowing, which int would do above
		// 21474836 bytes.
		long progress = downloadSize * 100 / totalByteSize;
		return progress + "%";
	}
	
	/**
	 * Same arithmetic as getDownloadingText; only the non-positive-total result differs, 0%
	 * instead of an empty string.
	 */
	public static String getDownloadingPrecent(long totalByteSize, long downloadSize) {
		if (totalByteSize <= 0) {
			return "0%";
		}
		long progress = downloadSize * 100 / totalByteSize;
		return progress + "%";
	}
	
	private void log(String msg) {
	}
	
	/**
	 * Posts a finished-state notification under tag and id. A tap sends intent as a broadcast when
	 * a receiver takes it, else starts it as an activity when one does.
	 */
	public void showNotification(String tag, int id, String tickerTxt, String titleTxt, String msgTxt,
			String contentInfo, int widgetBgId, int tickerIconId, Intent intent) {
		// Stays null when neither a receiver nor an activity matches; the entry is then posted
		// with no content intent.
		PendingIntent pendingIntent = null;
		if (!context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
			// Request code id separates PendingIntents per id, FLAG_UPDATE_CURRENT refreshes an
			// existing one's extras, and FLAG_IMMUTABLE stops send-time fill-in of the intent.
			pendingIntent = PendingIntent.getBroadcast(context, id, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} else if (intent.resolveActivity(context.getPackageManager()) != null) {
			pendingIntent = PendingIntent.getActivity(context, id, intent,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}
		// A fresh builder is used, so no shared progress state applies and the API 21 icon swap of
		// the other show methods is not applied.
		Notification.Builder b = new Notification.Builder(context)
				.setSmallIcon(tickerIconId)
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), widgetBgId))
				.setTicker(tickerTxt)
				.setContentTitle(titleTxt)
				.setContentText(msgTxt)
				.setContentInfo(contentInfo)
				.setAutoCancel(true);
		if (pendingIntent != null) {
			b.setContentIntent(pendingIntent);
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The entry is keyed by tag and id together; cancelNotification cancels with no tag, so it
		// does not remove an entry posted here with a non-null tag.
		manager.notify(tag, id, b.build());
	}

	/**
	 * Fetches the manager on each call instead of using the cached field, so it works before any
	 * builder-path call has run.
	 */
	public void cancelNotification(int id) {
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(id);
	}
}
