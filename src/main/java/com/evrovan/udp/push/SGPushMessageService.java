/*
 * Short-lived service that handles one push intent synchronously inside each start command and
 * then stops itself for that start id. dealMessage checks that push is enabled and picks a handler
 * by action: notification show and click, custom payload receipt, bind results and connection
 * state changes; other actions are ignored. Handlers forward messages to the host app through
 * sendIntent, which prefers an explicit start of the app's push.PushReceiveService and falls back
 * to a package-scoped broadcast. Progress is written through ExceptionReporter.writeLog at each
 * step, and any exception inside a handler is caught in dealMessage and only printed.
 */
package com.evrovan.udp.push;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ExceptionReporter;
import unnamed.PushNotifier2;
import unnamed.PushPrefs;
import unnamed.PushServiceUtils;
import unnamed.PushUtils;

public class SGPushMessageService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.onStart()-tag1"));
		dealMessage(this, intent);
		ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.onStart()-tag2"));
		ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.onStart()-tag3"));
		// stopSelf(startId) stops the service only if no newer start request has arrived, so
		// overlapping messages are each handled before it shuts down.
		stopSelf(startId);
		return super.onStartCommand(intent, flags, startId);
	}

	private void dealMessage(Context context, Intent intent) {
		if (context != null && intent != null) {
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealMessage()-tag1"));
			try {
				// When push is disabled the service stops at once, using the unconditional
				// stopSelf rather than the start id.
				if (!PushServiceUtils.isPushServiceEnabled(context)) {
					stopSelf();
				} else {
					String action = intent.getAction();
					ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealMessage()-tag2"));
					if ("com.evrovan.pushservice.action.notification.SHOW".equals(action)) {
						ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealMessage()-tag3"));
						dealCommonMsgReceive(context, intent);
					} else if ("com.evrovan.pushservice.action.notification.CLICK".equals(action)) {
						ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealMessage()-tag4"));
						dealCommonMsgClick(context, intent);
					} else if ("com.evrovan.pushservice.action.message.RECEIVE".equals(action)) {
						ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealMessage()-tag5"));
						// 自定义消息
						dealPayloadMsgReceive(context, intent);
					} else if ("com.evrovan.pushservice.action.bind.RECEIVE".equals(action)) {
						ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealMessage()-tag6"));
						// bind回调
						dealPushBind(context, intent);
					} else if ("com.evrovan.pushservice.action.pushstate.conn".equals(action)) {
						// 连接状态变化
						ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealMessage()-tag7"));
						dealPushConn(context, true);
					} else if ("com.evrovan.pushservice.action.pushstate.unconn".equals(action)) {
						// 连接状态变化
						ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealMessage()-tag8"));
						dealPushConn(context, false);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 连接状态变化的回调
	 * 
	 * @param context
	 * @param flag
	 */
	private void dealPushConn(Context context, boolean flag) {
		if (context != null) {
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealPushConn()-tag1"));
			Intent confIntent = new Intent();
			// The incoming state is rebroadcast under the same action name: true sends the conn
			// action, false the unconn action.
			if (flag) {
				ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealPushConn()-tag2"));
				confIntent.setAction("com.evrovan.pushservice.action.pushstate.conn");
			} else {
				ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealPushConn()-tag3"));
				confIntent.setAction("com.evrovan.pushservice.action.pushstate.unconn");
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealPushConn()-tag4"));
				confIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealPushConn()-tag5"));
			// No package is set and sendIntent is not used, so any app with a matching receiver
			// gets the state change.
			context.sendBroadcast(confIntent);
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealPushConn()-tag6"));
		}
	}

	/**
	 * BIND回调
	 * 
	 * @param context
	 * @param intent
	 */
	private void dealPushBind(Context context, Intent intent) {
		if (context != null && intent != null) {
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealPushBind()-tag1"));
			// Each bind result records the SDK version string "3.7" and the current app version,
			// then the client id.
			PushPrefs.saveSdkVersion(context, "3.7");
			PushPrefs.saveAppVersion(context, PushUtils.getAppVersion(context));
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealPushBind()-tag2"));
			// getExtras() returns null for an intent with no extras; the resulting exception is
			// caught in dealMessage and nothing is forwarded.
			Bundle b = intent.getExtras();
			String clientId = b.getString("clientid");
			PushPrefs.saveClientId(context, clientId);
			String msg = b.getString("msg");
			// 广播转发
			Intent confIntent = new Intent("com.evrovan.pushservice.action.bind.RECEIVE");
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealPushBind()-tag3"));
			// Setting the package makes sendIntent deliver to this app's PushReceiveService if one
			// is declared, and otherwise as a broadcast limited to this app.
			confIntent.setPackage(context.getPackageName());
			confIntent.putExtra("clientid", clientId);
			confIntent.putExtra("msg", msg);
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealPushBind()-tag4"));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealPushBind()-tag5"));
				confIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealPushBind()-tag6"));
			sendIntent(context, confIntent);
		}
	}

	/**
	 * 自定义消息获取回调
	 * 
	 * @param context
	 * @param intent
	 */
	private void dealPayloadMsgReceive(Context context, Intent intent) {
		if (context != null && intent != null) {
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealPayloadMsgReceive()-tag1"));
			Bundle b = intent.getExtras();
			// Missing extras are forwarded as null; the payload is passed on as received.
			String payload = b.getString("payload");
			String messageId = b.getString("message_id");
			String appId = b.getString("app_id");

			Intent confIntent = new Intent("com.evrovan.pushservice.action.message.RECEIVE");
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealPayloadMsgReceive()-tag2"));
			confIntent.setPackage(context.getPackageName());
			confIntent.putExtra("payload", payload);
			confIntent.putExtra("app_id", appId);
			confIntent.putExtra("message_id", messageId);
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealPayloadMsgReceive()-tag3"));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealPayloadMsgReceive()-tag4"));
				confIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealPayloadMsgReceive()-tag5"));
			sendIntent(context, confIntent);
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealPayloadMsgReceive()-tag6"));
		}

	}

	/**
	 * 默认的消息获取回调
	 * 
	 * @param context
	 * @param intent
	 */
	private void dealCommonMsgReceive(Context context, Intent intent) {
		if (context != null && intent != null) {
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealCommonMsgReceive()-tag1"));
			SharedPreferences pushSpf = PushPrefs.getPreferences(context, "push_service_setting");
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealCommonMsgReceive()-tag2"));
			boolean shouldShow = pushSpf.getBoolean("noti_display", true);
			// A noti_display saved as false suppresses the notification; when the key is unset it
			// is shown.
			if (!shouldShow) {
				ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealCommonMsgReceive()-tag3"));
			} else {
				ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealCommonMsgReceive()-tag4"));
				// Display is delegated to PushNotifier2, which is given the raw intent; this
				// service does not parse the message data itself.
				PushNotifier2 notifier = new PushNotifier2();
				notifier.initFromIntent(context, intent);
				notifier.show();
			}
		}

	}

	/**
	 * 默认的消息点击回调
	 * 
	 * @param context
	 * @param intent
	 */
	private void dealCommonMsgClick(Context context, Intent intent) {
		if (context != null && intent != null) {
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealCommonMsgClick()-tag1"));
			String appId = intent.getStringExtra("app_id");
			String messageId = intent.getStringExtra("message_id");
			String messageKey = intent.getStringExtra("message_key");
			String url = intent.getStringExtra("url");
			String payload = intent.getStringExtra("payload");
			String title = intent.getStringExtra("title");
			String text = intent.getStringExtra("text");
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealCommonMsgClick()-tag2"));
			Intent clickIntent = new Intent("com.evrovan.pushservice.action.message.CLICK");
			clickIntent.setPackage(context.getPackageName());
			clickIntent.putExtra("payload", payload);
			clickIntent.putExtra("url", url);
			clickIntent.putExtra("title", title);
			clickIntent.putExtra("text", text);
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealCommonMsgClick()-tag3"));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealCommonMsgClick()-tag4"));
				clickIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
			}
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealCommonMsgClick()-tag5"));
			// The click reaches the app first, through sendIntent, before any acknowledgement or
			// navigation.
			sendIntent(context, clickIntent);

			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealCommonMsgClick()-tag6"));
			Intent sIntent = new Intent("com.evrovan.pushservice.action.notification.CLICK_ACK");
			sIntent.putExtra("app_id", appId);
			sIntent.putExtra("message_id", messageId);
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealCommonMsgClick()-tag7"));
			// The ack is started on PushService in each package of the priority list, reusing one
			// intent whose component is replaced on every pass; a null or empty list sends no ack.
			ArrayList<String> sgPkgList = PushServiceUtils.getPriorityPackages(context);
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealCommonMsgClick()-tag8"));
			if (sgPkgList != null) {
				ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealCommonMsgClick()-tag9"));
				for (int i = 0; i < sgPkgList.size(); i++) {
					ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealCommonMsgClick()-tag10"));
					sIntent.setComponent(new ComponentName(sgPkgList.get(i), PushService.class.getName()));
					context.startService(sIntent);
				}
				ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealCommonMsgClick()-tag11"));
			}

			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealCommonMsgClick()-tag12"));
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The tag is the package name, the same tag PushServiceReceiver uses when posting, and
			// the id is message_key parsed as an int. A missing or non-numeric message_key throws
			// here; dealMessage catches it, so the URL or app launch below is skipped.
			nm.cancel(context.getPackageName(), Integer.parseInt(messageKey));
			ExceptionReporter.writeLog(this, ExceptionReporter.buildMessage(2, "SGPushMessageService.dealCommonMsgClick()-tag13"));

			if (!TextUtils.isEmpty(url)) {
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url = "http://" + url;
				}
				Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The URL is opened only if some activity resolves it; otherwise the tap ends
				// here.
				List<ResolveInfo> infoList = context.getPackageManager().queryIntentActivities(viewIntent, PackageManager.GET_ACTIVITIES);
				if (infoList != null && infoList.size() > 0) {
					context.startActivity(viewIntent);
				}
			} else {
				launchFallbackActivity(context);
			}
		}
	}

	// 应用没有声明PushReceiveService时，才退回到广播接收或启动应用
	private void launchFallbackActivity(Context context) {
		// A successful lookup means the app declares push.PushReceiveService, which already
		// received the click from sendIntent, so nothing more happens; the catch block handles
		// apps where the lookup throws.
		try {
			context.getPackageManager().getServiceInfo(new ComponentName(context.getPackageName(), context.getPackageName() + ".push.PushReceiveService"),
					PackageManager.GET_META_DATA);
		} catch (Exception e) {
			Intent cIntent = new Intent("com.evrovan.pushservice.action.message.CLICK");
			boolean flag = false;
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
			// If the app has its own receiver for message.CLICK, the broadcast already reached it;
			// only apps with neither the service nor such a receiver are launched, and only when
			// they have a launch intent.
			if (!flag) {
				Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				if (launchIntent != null) {
					context.startActivity(launchIntent);
				}
			}
		}
	}

	/**
	 * Intents without a package are broadcast to any receiver. With a package, e.g. "a.b", it
	 * looks up the service a.b.push.PushReceiveService; if that is declared, the intent is started
	 * on it with its action and extras, and if the lookup throws, the intent is broadcast within
	 * that package.
	 */
	private void sendIntent(Context context, Intent intent) {
		if (intent != null && context != null) {
			if (intent.getPackage() == null) {
				ExceptionReporter.writeLog(context, "SGPushMessageService.sendIntent.1");
				context.sendBroadcast(intent);
			} else {
				try {
					ExceptionReporter.writeLog(context, "SGPushMessageService.sendIntent.2");
					context.getPackageManager().getServiceInfo(new ComponentName(intent.getPackage(), intent.getPackage() + ".push.PushReceiveService"),
							PackageManager.GET_META_DATA);
					ExceptionReporter.writeLog(context, "SGPushMessageService.sendIntent.3");
					// setClassName(context, ...) takes the package from context, so this reaches
					// the looked-up service because every caller sets the intent's package to this
					// app's own.
					intent.setClassName(context, intent.getPackage() + ".push.PushReceiveService");
					ExceptionReporter.debug("tester1", "-----" + intent.getAction());
					context.startService(intent);
				} catch (Exception e) {
					ExceptionReporter.writeLog(context, "SGPushMessageService.sendIntent.4");
					context.sendBroadcast(intent);
				}
			}
		}
	}
}
