/*
 * Acts as the first receiver of push-service intents. Messages whose target is "input" are handled
 * here, and every other message is forwarded to BrowserPushService with the same action and
 * extras. Received "input" messages are parsed from the JSON payload, checked in
 * handleReceivedMessage, and shown by showNotification. That notification's tap starts this
 * service again with target "input", so the click branch cancels it and opens the URL.
 * Notification ids come from a counter stored under "push_notifyid" in shared preferences.
 */
package com.sohu.inputmethod.sogou.zui.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.sohu.inputmethod.settings.ui.CustomNotification;
import com.sohu.inputmethod.sogou.zui.R;

import org.json.JSONObject;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;
import sogou.mobile.explorer.hotwords.serialize.Config;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;

import unnamed.PushNotifier;
import unnamed.HotwordsConfigManager;
import unnamed.PingbackUtil;
import unnamed.ShortcutHelper;
import unnamed.SharedPrefsHelper;

public class PushReceiveService extends Service {

    @Override
    public int onStartCommand (Intent intent, int flags, int startId) {
        if (intent != null) {
            handleIntent(this, intent);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind (Intent intent) {
        return null;
    }

    /**
     * Any exception, including a null action or bad JSON, is caught. logMessage does nothing, so
     * only the stack trace remains. stopSelf() in finally stops the service after each intent.
     */
    public void handleIntent(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        logMessage("action " + action);
        try {
            if (action.equals("com.evrovan.pushservice.action.message.CLICK")) {
                String type = bundle.getString("target");
                // "input" is the target that showNotification puts on its own click intent.
                if (!TextUtils.isEmpty(type) && type.equals("input")) { // 内部Push消息
                    String title = bundle.getString("title");
                    String msg = bundle.getString("m");
                    String url = bundle.getString("r");
                    // A missing id reads as 0.
                    int id = bundle.getInt("id");
                    String appId = bundle.getString("appid");
                    String pushId = bundle.getString("push_id");
                    NotificationManager nManager = (NotificationManager)context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    nManager.cancel(id);
                    openHotwordsFromPush(context, title, msg, url, appId, pushId);
                } else { // 转发给BrowserPushService
                    // Non-input clicks are forwarded unchanged under the same action, for
                    // BrowserPushService to open and report.
                    Intent pushIntent = new Intent(this, BrowserPushService.class);
                    pushIntent.replaceExtras(intent);
                    pushIntent.replaceExtras(bundle);
                    pushIntent.setAction("com.evrovan.pushservice.action.message.CLICK");
                    startService(pushIntent);
                }
            } else if (action.equals("com.evrovan.pushservice.action.bind.RECEIVE")) { // 获取cid
                String cid = bundle.getString("clientid");
                logMessage("GET_CLIENTID->cid= " + cid);
                // The id is stored here and stored again by BrowserPushService's bind branch,
                // which also reports the active user.
                SharedPrefsHelper.putString(context, "push_clientid", cid);
                // 转发给BrowserPushService
                Intent pushIntent = new Intent(this, BrowserPushService.class);
                pushIntent.replaceExtras(intent);
                pushIntent.replaceExtras(bundle);
                pushIntent.setAction("com.evrovan.pushservice.action.bind.RECEIVE");
                startService(pushIntent);
            } else if (action.equals("com.evrovan.pushservice.action.message.RECEIVE")) { // 收到推送消息
                String payload = bundle.getString("payload");
                if (payload != null) {
                    logMessage("GET_MSG_DATA->data= " + payload);
                    // getString throws when title, m or r is missing, so such a message is dropped
                    // through the catch. optString returns "" for a missing target or appid
                    // instead of throwing.
                    JSONObject json = new JSONObject(payload);
                    logMessage("=========json="+ json.toString());
                    String type = json.optString("target");
                    if (type != null && type.equals("input")) {
                        String title = json.getString("title");
                        String msg = json.getString("m");
                        String url = json.getString("r");
                        String appId = json.optString("appid");
                        handleReceivedMessage(context, title, msg, url, appId);
                    } else { // 转发给BrowserPushService
                        Intent pushIntent = new Intent(this, BrowserPushService.class);
                        pushIntent.replaceExtras(intent);
                        pushIntent.replaceExtras(bundle);
                        pushIntent.setAction("com.evrovan.pushservice.action.message.RECEIVE");
                        startService(pushIntent);
                    }
                } else {
                    logMessage("GET_MSG_DATA->payload is null!");
                }
            }
        } catch(Exception e) {
            logMessage("Exception!");
            e.printStackTrace();
        } finally {
            this.stopSelf();
        }
    }

    public void handleReceivedMessage(Context context, String title, String msg, String url, String appId) {
        logMessage("onReceiveGeXinData");
        logMessage("msg=" + msg +",  appid="+ appId);
        logMessage("url="+ url);

        // An empty appid, including a missing one that optString turned into "", shows nothing.
        if (TextUtils.isEmpty(appId)) {
            logMessage("push off cause no appid!");
            return ;
        }

        Config config = HotwordsConfigManager.getInstance(context).getCachedConfig();
        if (config == null) {
            logMessage("config is null, so return");
            return ;
        }
        ConfigItem item = config.searchShortcutItems(appId);
        // Only an app id with a config item that was promoted before gets a notification.
        if (item != null && ShortcutHelper.isPromotedBefore(context, item)) {
            showNotification(context, title, msg, url, appId);
            return ;
        }
        logMessage("item: " + item + ", notification not shown!");
        logMessage("promoted before; " + ShortcutHelper.isPromotedBefore(context, item));
    }

    private void showNotification(Context context, String title, String msg, String url, String appId) {
        try {
            // The counter advances before the appid check, so ids are used up even when nothing is
            // shown. For example, a stored value of 4 gives this notification id 4 and stores 5.
            int notifyId = SharedPrefsHelper.getInt(context, "push_notifyid", 0);
            SharedPrefsHelper.putInt(context, "push_notifyid", notifyId+1);
            // Only appid 200 produces a notification. A non-numeric appid throws here, which is
            // caught, and nothing is shown.
            if (200 == Integer.parseInt(appId)) {
                Intent intent = new Intent(context, PushReceiveService.class);
                intent.setAction("com.evrovan.pushservice.action.message.CLICK");
                intent.putExtra("title", title);
                intent.putExtra("m", msg);
                intent.putExtra("target", "input");
                intent.putExtra("r", url);
                intent.putExtra("id", notifyId);
                intent.putExtra("appid", appId);

                // A service PendingIntent back to this class, with notifyId as the request code,
                // keeps each notification's extras separate.
                PendingIntent clickIntent = PendingIntent.getService(context, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                new CustomNotification(getApplicationContext(), null).showNotification(notifyId, msg, title,
                        msg, "", R.drawable.hotwords_web_popup_title_logo_sogou_search, R.drawable.hotwords_sogou_search_logo_small, clickIntent);
                reportNotificationShown(context, appId);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void openHotwordsFromPush(Context context, String title, String message, String url, String appId, String pushId) {
        logMessage("title= " + title + "; msg= " + message +"; url= "+ url+ "; appId=" + appId);
        HotwordsController.openHotwordsViewNotification(context, url, appId, pushId);
        // 记录Push统计数据
        PingbackUtil.sendPingback(context, "PingBackNotiClick");
        PushNotifier notifier = PushNotifier.getInstance(context);
        notifier.notifyActiveUser(context, appId);
    }

    /**
     * Sends the appid as an integer. If parsing fails, the pingback is still sent with an empty
     * JSON object.
     */
    private static void reportNotificationShown(Context context, String appId) {
        JSONObject json = new JSONObject();
        try {
            json.put("appid", Integer.parseInt(appId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PingbackUtil.sendPingbackWithValue(context, "PingBackNotiShownInfo", json);
    }

    // Logging is disabled.
    private void logMessage(String message) {
    }

}
