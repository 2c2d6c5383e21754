/*
 * Broadcast receiver that routes push actions only while PushServiceUtils reports the push service
 * enabled. Method calls are forwarded to PushService, payload clicks are acknowledged to
 * PushService, show requests become system notifications, and notification taps are rebroadcast to
 * the app, acknowledged, then open a URL or the app. showNotification points the tap PendingIntent
 * back at this receiver with the notification CLICK action, so a notification shown here is later
 * handled by the CLICK branch of onReceive. Any exception in onReceive is both written to a local
 * log and uploaded through ExceptionReporter.
 */
package com.evrovan.udp.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ExceptionReporter;
import unnamed.PushPrefs;
import unnamed.PushServiceUtils;

public class PushServiceReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (context != null && intent != null) {
				if (PushServiceUtils.isPushServiceEnabled(context)) {
					String action = intent.getAction();
					if ("com.evrovan.pushservice.action.METHOD".equals(action)) {
						// The received intent is reused with its action and extras intact; only
						// its target changes, to PushService in this app.
						intent.setClass(context, PushService.class);
						context.startService(intent);
					} else if ("com.evrovan.pushservice.action.payload.CLICK".equals(action)) {
						Intent sIntent = new Intent("com.evrovan.pushservice.action.payload.CLICK_ACK");
						sIntent.putExtra("app_id", intent.getStringExtra("app_id"));
						sIntent.putExtra("message_id", intent.getStringExtra("message_id"));
						// The ack goes to PushService in the package PushServiceUtils reports as
						// connected; with no such package it falls back to this app's own
						// PushService.
						if (!TextUtils.isEmpty(PushServiceUtils.getConnectedPackageName(context))) {
							sIntent.setClassName(PushServiceUtils.getConnectedPackageName(context), PushService.class.getName());
						} else {
							sIntent.setClass(context, PushService.class);
						}
						context.startService(sIntent);
					} else if ("com.evrovan.pushservice.action.notification.SHOW".equals(action)) {
						SharedPreferences pushSpf = PushPrefs.getPreferences(context, "push_service_setting");
						// Notifications are shown unless noti_display was explicitly saved as
						// false; a missing key counts as true.
						boolean shouldShow = pushSpf.getBoolean("noti_display", true);
						if (shouldShow) {
							String msgKey = intent.getStringExtra("message_key");
							String msgId = intent.getStringExtra("message_id");
							String appId = intent.getStringExtra("app_id");
							String data = intent.getStringExtra("data");
							String payload = intent.getStringExtra("payload");
							showNotification(context, data, appId, msgId, payload, msgKey);
						}
					} else if ("com.evrovan.pushservice.action.notification.CLICK".equals(action)) {
						String appId = intent.getStringExtra("app_id");
						String messageId = intent.getStringExtra("message_id");
						String url = intent.getStringExtra("url");
						String payload = intent.getStringExtra("payload");
						String title = intent.getStringExtra("title");
						String text = intent.getStringExtra("text");
						Intent clickIntent = new Intent("com.evrovan.pushservice.action.message.CLICK");
						// Setting the package limits delivery of the tapped message's payload to
						// this app's own receivers.
						clickIntent.setPackage(context.getPackageName());
						clickIntent.putExtra("payload", payload);
						clickIntent.putExtra("url", url);
						clickIntent.putExtra("title", title);
						clickIntent.putExtra("text", text);
						// FLAG_INCLUDE_STOPPED_PACKAGES exists from API 12 on and lets the
						// broadcast reach receivers even while the app is in the stopped state.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
							clickIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
						}
						context.sendBroadcast(clickIntent);

						Intent sIntent = new Intent("com.evrovan.pushservice.action.notification.CLICK_ACK");
						sIntent.putExtra("app_id", appId);
						sIntent.putExtra("message_id", messageId);
						if (!TextUtils.isEmpty(PushServiceUtils.getConnectedPackageName(context))) {
							sIntent.setClassName(PushServiceUtils.getConnectedPackageName(context), PushService.class.getName());
						} else {
							sIntent.setClass(context, PushService.class);
						}
						context.startService(sIntent);
						if (!TextUtils.isEmpty(url)) {
							if (!url.startsWith("http://") && !url.startsWith("https://")) {
								url = "http://" + url;
							}
							Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							// The activity is started only when at least one activity resolves the
							// URI, which avoids ActivityNotFoundException for a link nothing can
							// open.
							List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(viewIntent, PackageManager.GET_ACTIVITIES);
							if (infoList != null && infoList.size() > 0) {
								context.startActivity(viewIntent);
							}
						} else {
							Intent cIntent = new Intent("com.evrovan.pushservice.action.message.CLICK");
							boolean flag = false;
							// With no URL, the app is launched only if it has no receiver of its
							// own for message.CLICK; when it has one, the broadcast sent above
							// already delivered the tap.
							List<ResolveInfo> infos = context.getPackageManager().queryBroadcastReceivers(cIntent, 0);
							if (infos != null && infos.size() > 0) {
								for (ResolveInfo info : infos) {
									String packageName = info.activityInfo.packageName;
									if (context.getPackageName().equals(packageName)) {
										flag = true;
										break;
									}
								}
							}
							if (!flag) {
								// getLaunchIntentForPackage returns null when the app has no
								// launcher activity, in which case the tap does nothing further.
								Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getApplicationContext().getPackageName());
								if (launchIntent != null) {
									context.startActivity(launchIntent);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			ExceptionReporter.writeLog(context, ExceptionReporter.buildMessage(0, ExceptionReporter.getStackTrace(e)));
			ExceptionReporter.uploadLog(context, ExceptionReporter.buildMessage(0, ExceptionReporter.getStackTrace(e)));
		}

	}

	/**
	 * 显示新消息通知
	 * 
	 * @param context
	 * @param data
	 * @param appId
	 * @param messageId
	 * @param payload
	 * @param msgKey
	 */
	private void showNotification(Context context, String data, String appId, String messageId, String payload, String msgKey) {
		// Builds and posts one notification from the JSON in data; any failure, such as data that
		// is not a JSON object or a non-numeric msgKey, is caught and printed, and nothing is
		// shown.
		if (context != null) {
			try {
				NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Intent intent = new Intent();
				intent.setAction("com.evrovan.pushservice.action.notification.CLICK");
				// The tap intent is explicit to this receiver, so the click comes back through the
				// notification CLICK branch of onReceive carrying the extras set below.
				intent.setClassName(context.getPackageName(), PushServiceReceiver.class.getName());
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				}
				JSONObject jt = new JSONObject(data);
				String title = getJsonString(jt, "title");
				String text = getJsonString(jt, "text");
				String url = getJsonString(jt, "url");
				String logo = getJsonString(jt, "logo");
				String ring = getJsonString(jt, "ring");
				String vibrate = getJsonString(jt, "vibrate");
				String clearable = getJsonString(jt, "clearable");
				String display = getJsonString(jt, "display");
				String sound = getJsonString(jt, "sound");

				intent.putExtra("url", url);
				intent.putExtra("app_id", appId);
				intent.putExtra("message_id", messageId);
				intent.putExtra("clearable", clearable);
				intent.putExtra("payload", payload);
				intent.putExtra("title", title);
				intent.putExtra("text", text);
				String tag = context.getPackageName();
				// key comes from msgKey when present, e.g. "42" gives 42; an empty msgKey or "-1"
				// gives a random value from 0 to Integer.MAX_VALUE - 1, so such notifications do
				// not replace one another.
				int key = -1;
				if (!TextUtils.isEmpty(msgKey)) {
					key = Integer.parseInt(msgKey);
				}
				if (key == -1) {
					key = (int) (Math.random() * Integer.MAX_VALUE);
				}
				// Cancelling first clears any notification with the same package tag and key, so a
				// repeated msgKey replaces the earlier one, even when display is "0" and nothing
				// new is posted.
				nm.cancel(tag, key);
				// Using key as the request code gives each key its own PendingIntent;
				// FLAG_UPDATE_CURRENT refreshes the extras when a key repeats.
				PendingIntent pi = PendingIntent.getBroadcast(context, key, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				Notification notification = new Notification();

				int defaultIconResId = context.getResources().getIdentifier("sg_push_default_big_icon", "drawable", context.getPackageName());
				// 以数字开头的名称不作为资源名查找
				Pattern pattern = Pattern.compile("^(\\d+)(.*)");
				// Empty logos, digit-leading ones and names getIdentifier cannot resolve (result
				// 0) all use the sg_push_default_big_icon drawable.
				if (TextUtils.isEmpty(logo) || pattern.matcher(logo).matches() || context.getResources().getIdentifier(logo, "drawable", context.getApplicationContext().getPackageName()) <= 0) {
					notification.icon = defaultIconResId;
				} else {
					notification.icon = context.getResources().getIdentifier(logo, "drawable", context.getApplicationContext().getPackageName());
				}
				notification.defaults = Notification.DEFAULT_LIGHTS;
				// Only the exact string "0" disables sound, and a missing ring key reads as "" and
				// keeps it. A sound naming an existing raw resource is played through its
				// android.resource URI; otherwise the default sound is used.
				if (!"0".equals(ring)) {
					if (!TextUtils.isEmpty(sound)) {
						if (!pattern.matcher(sound).matches()) {
							int res = context.getResources().getIdentifier(sound, "raw", context.getApplicationContext().getPackageName());
							Uri sd = Uri.parse("android.resource://" + context.getApplicationContext().getPackageName() + "/" + res);
							if (res > 0 && sd != null) {
								notification.sound = sd;
							} else {
								notification.defaults |= Notification.DEFAULT_SOUND;
							}
						} else {
							notification.defaults |= Notification.DEFAULT_SOUND;
						}
					} else {
						notification.defaults |= Notification.DEFAULT_SOUND;
					}
				}
				if (!"0".equals(vibrate)) {
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}
				// clearable "0" makes the notification survive clear-all while a tap still
				// dismisses it; any other value only auto-cancels on tap.
				if ("0".equals(clearable)) {
					notification.flags |= Notification.FLAG_NO_CLEAR;
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
				} else {
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
				}
				// display "0" skips posting, so the notification is built but never shown.
				if (!"0".equals(display)) {
					notification.setLatestEventInfo(context, title, text, pi);
					notification.tickerText = title;
					notification.when = System.currentTimeMillis();
					nm.notify(tag, key, notification);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns "" for a null object or key, a missing key or a JSON null, and otherwise the value's
	 * toString, so a numeric 0 in the JSON reads as "0" and matches the "0" checks above.
	 */
	private String getJsonString(JSONObject jb, String key) {
		String v = "";
		if (jb == null || key == null) {
			return v;
		}
		if (!jb.isNull(key)) {
			try {
				v = jb.get(key).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return v;
	}

}
