/*
 * Turns push-service intents into browser notifications and handles what the user does with them.
 * handleIntent dispatches on the intent action. A received payload is parsed into a PushItem and
 * run through the gates in handlePushItem, which hands it to a logo loader; showNormalNotification
 * then builds a custom-layout notification. A click comes back as an intent carrying the
 * notification's extras, and onPushClicked opens the target URL and reports the click. The bind
 * action stores the push client id under "push_clientid" in shared preferences, and the click
 * branch appends it to the URL. Every handled intent ends with stopSelf().
 */
package com.sohu.inputmethod.sogou.zui.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import java.lang.reflect.Method;

import sogou.mobile.explorer.hotwords.SettingsActivity;
import sogou.mobile.explorer.hotwords.push.HotwordsSDKPushActionReceiver;
import sogou.mobile.explorer.hotwords.serialize.Config;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;
import sogou.mobile.explorer.hotwords.serialize.PushItem;

import unnamed.PushNotifyRunnable;
import unnamed.PushLogoTask;
import unnamed.PushNotifier;
import unnamed.PushSwitch;
import unnamed.JsonObject;
import unnamed.JsonParser;
import unnamed.HotwordsConfigManager;
import unnamed.AppTypeChecker;
import unnamed.HotwordsColorIds;
import unnamed.DrawableIds;
import unnamed.ViewIdRes;
import unnamed.HotwordsLayouts;
import unnamed.HotwordsEntranceController;
import unnamed.MiniPushNotifier;
import unnamed.PingbackUtil;
import unnamed.PresetPushManager;
import unnamed.CustomNotificationHelper;
import unnamed.ShortcutHelper;
import unnamed.HotwordsUtils;
import unnamed.AppUtils2;
import unnamed.Logger2;
import unnamed.SharedPrefsHelper;
import unnamed.SettingsUtils;
import unnamed.PushManager;

public class BrowserPushService extends Service {

    /**
     * Null intents are skipped, so a restart without an intent does no work; the start mode comes
     * from the superclass default.
     */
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
     * Returns null for a null message and also for any parse or cast failure, because the catch
     * swallows it, so every caller must check for null.
     */
    public PushItem parsePushItem(String message) {
        try {
            PushItem item = null;
            if (message != null) {
                JsonParser parser = new JsonParser();
                JsonObject o = (JsonObject) parser.parse(message);
                item = new PushItem();
                item.populateData(o);
            }
            return item;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null action throws on equals() and lands in the catch. The finally block calls stopSelf()
     * on every path, including exceptions, so the service stops after each intent it handles.
     */
    public void handleIntent(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String action = intent.getAction();
        Logger2.debug("PushHttpClient", "action " + action);
        try {
            if (action.equals("com.evrovan.pushservice.action.message.CLICK")) {
                String title = "";
                String backUrl = "";
                String msg = "";
                String url = "";
                String appId = "";
                String pushId = "";
                String bigIcon = "";
                String showTime = "";
                String newsId = "";
                // Missing values are normalized to "" so the check below can treat missing and
                // non-"self" senders the same way.
                String notificationFrom = bundle.getString("notification_from");
                if(null == notificationFrom){
                    notificationFrom = "";
                }

                // -1 means there is no own notification to cancel; only the "self" branch can set
                // a real id.
                int notifyId = -1;

                // "self" marks extras laid out with the same keys that showNormalNotification
                // writes into its click intent (title, m, r, id, appid, push_id), so they are read
                // directly from the bundle.
                if (!TextUtils.isEmpty(notificationFrom) && "self".equals(notificationFrom)) {
                    title = bundle.getString("title");
                    backUrl = bundle.getString("back_url");
                    msg = bundle.getString("m");
                    url = bundle.getString("r");
                    notifyId = bundle.getInt("id", -1);
                    appId = bundle.getString("appid");
                    pushId = bundle.getString("push_id");
                    bigIcon = bundle.getString("bigIcon");
                    String type = bundle.getString("type");
                    showTime = bundle.getString("show_time");
                    newsId = bundle.getString("news_id");
                } else {
                    // Other senders carry a JSON payload. If it is missing or fails to parse,
                    // every field stays "" and the click is still forwarded to onPushClicked with
                    // an empty URL.
                    String payload = bundle.getString("payload");
                    Logger2.info("Push", "push send notifictaion payload = " + payload);
                    PushItem pushItem = parsePushItem(payload);
                    if (pushItem != null) {
                        title = pushItem.title;
                        msg = pushItem.getMessage();
                        url = pushItem.getUrl();
                        appId = pushItem.appid;
                        pushId = pushItem.push_id;
                        bigIcon = pushItem.bigIcon;
                        String type = pushItem.type;
                        showTime = pushItem.showTime;
                        newsId = pushItem.newsId;
                        notifyId = -1;
                    }
                }

                // Removes the tapped notification by the id it was posted with, so it doesn't
                // linger after the click.
                if (notifyId != -1) {
                    NotificationManager notifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
                    notifyManager.cancel(notifyId);
                }
                String clientId = SharedPrefsHelper.getString(context, "push_clientid");
                // Adds the client id as a query parameter unless the URL is empty, no id is stored
                // yet, or "cid=" already appears anywhere in it. For example, "page?b=1" with id
                // "abc" becomes "page?b=1&cid=abc", and "page" becomes "page?cid=abc".
                if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(clientId) && !url.contains("cid=") ){
                    if(url.contains("?")){
                        url += "&cid="+ clientId;
                    } else {
                        url += "?cid="+ clientId;
                    }
                }
                Logger2.info("click notification", "push_clientid = "+ clientId);
                onPushClicked(context, title, msg, url, appId, pushId, clientId, backUrl, bigIcon, showTime, newsId);

                // The click report reads separate keys (app_id, message_id), not appid/push_id,
                // and defaults them to "" when absent.
                String appid = bundle.getString("app_id");
                String messageId = bundle.getString("message_id");
                if(null == appid){
                    appid = "";
                }
                if(null == messageId){
                    messageId = "";
                }
                PushManager.reportClick(context, appid, messageId);
            } else if (action.equals("sogou.mobile.explorer.sdk.push.notification.setting")) {
                String appId = bundle.getString("appid");
                openPushSettings(context, appId);
            } else if (action.equals("com.evrovan.pushservice.action.bind.RECEIVE")) {
                String cid = bundle.getString("clientid");
                Logger2.debug("bind notification", "GET_CLIENTID->cid= " + cid);
                SharedPrefsHelper.putString(context, "push_clientid", cid);
                PushNotifier notifier = PushNotifier.getInstance(context);
                notifier.notifyActiveUserWithSavedId(context);
            } else if (action.equals("com.evrovan.pushservice.action.message.RECEIVE")) {
                String payload = bundle.getString("payload");
                if (payload != null) {
                    Logger2.debug("PushHttpClient", "GET_MSG_DATA->data= " + payload);
                    PushItem pushItem = parsePushItem(payload);
                    if (pushItem != null) {
                        if (AppTypeChecker.isTypeSix(pushItem.appid)) {
                            PresetPushManager.saveLastShowTime(context);
                        }
                        handlePushItem(context, pushItem);
                    }
                } else {
                    Logger2.error("PushHttpClient", "GET_MSG_DATA->payload is null!");
                }
            }
        } catch(Exception e) {
            Logger2.error("PushHttpClient", "Exception!");
            e.printStackTrace();
        } finally {
            this.stopSelf();
        }
    }

    /**
     * Gates run in order and each one returns early: the master switch is off, the device is one
     * where isMarshmallowOrAbove reports true, the item is null, the accept-message switch is off,
     * the appid is empty, or there is no cached config. The reach pingback is sent after the null
     * check but before the user switch and appid checks, so it counts items that are never shown.
     */
    public static void handlePushItem(Context context, PushItem pushItem) {
        boolean sogouInputMasterSwitch = SettingsUtils.isMasterSwitchOpen(context);
        Logger2.info("Push", "sogouInputMasterSwitch = " + sogouInputMasterSwitch);
        if (!sogouInputMasterSwitch) {
            return;
        }

        if (HotwordsUtils.isMarshmallowOrAbove()) {
            Logger2.info("Push", "Is Android M version !");
            return;
        }

        if (pushItem == null) {
            return;
        }

        CustomNotificationHelper.reportPushShown(context, pushItem, "PingBackNotiReachInfo");

        if(!PushSwitch.isAcceptMsg(context)){
            Logger2.info("Push", "push switch is off in settings!");
            return ;
        }

        String appId = pushItem.appid;
        if (TextUtils.isEmpty(appId)) {
            Logger2.info("Push", "push off cause no appid!");
            return ;
        }

        HotwordsConfigManager manager = HotwordsConfigManager.getInstance(context);
        Config config = manager.getCachedConfig();
        if (config == null) {
            Logger2.warn("Push", "config is null, so return");
            return ;
        }

        // Showing requires a config item for this appid that was promoted before. Its
        // floating-popup timing and flag are copied onto the push item for later display.
        ConfigItem item = config.searchShortcutItems(appId);
        // The logo URL defaults to the item's icon. For type six it is replaced by bigIcon only
        // when big-image pushes are allowed for that id.
        String bigImageUrl = pushItem.icon;
        boolean isTypeSix = false;
        if (item != null && ShortcutHelper.isPromotedBefore(context, item)) {
            pushItem.floatingShowTime = item.getFloatingShowTime();
            pushItem.delayShowTime = item.getScreenUnlockDelayTime();
            pushItem.showFloatingPopup = item.show_floating_popup;
            if (AppTypeChecker.isTypeSix(item.id)) {
                isTypeSix = true;
                if (MiniPushNotifier.isBigImagePushAllowed(item.id, pushItem.bigIcon)) {
                    bigImageUrl = pushItem.bigIcon;
                }
            }

            // if input did not pass logo icon url
            if (TextUtils.isEmpty(bigImageUrl)) {
                // With no URL, the logo comes from the config item through ShortcutHelper, and the
                // runnable continues with display once it is loaded.
                PushNotifyRunnable runnable = new PushNotifyRunnable(context, item, pushItem);
                ShortcutHelper.loadLogoBitmap(context, item, runnable, isTypeSix);
            } else {
                // if input passed logo icon url
                PushLogoTask task = new PushLogoTask(context, item, pushItem, bigImageUrl);
                task.execute();
            }
        } else {
            Logger2.info("Push", "item: " + item + ", notification not shown ! ");
            Logger2.debug("Push", "promoted before; " + ShortcutHelper.isPromotedBefore(context, item));
        }
    }

    /**
     * Type-six ids go to the mini notifier, which also receives the raw icon bytes; every other id
     * uses the normal notification, which ignores iconBytes.
     */
    public static void showPushNotification(Context context, String appId, byte[] iconBytes, Bitmap bitmap, PushItem item) {
        if (AppTypeChecker.isTypeSix(appId)) {
            MiniPushNotifier.showPush(context, iconBytes, bitmap, item);
        } else {
            showNormalNotification(context, bitmap, item);
        }
    }

    public static void showPushWithPopup(Context context, Bitmap bitmap, PushItem pushItem) {
        // The normal notification is posted for every app type.
        showNormalNotification(context, bitmap, pushItem);
        if (AppTypeChecker.isTypeSix(pushItem.appid)) {
            if (pushItem.showFloatingPopup && HotwordsUtils.isKeyguardLocked(context)) {
            }
        }
    }

    /**
     * Builds a legacy Notification with a RemoteViews content view. One id from nextNotificationId
     * is used for notify() and as the request code of both PendingIntents, so FLAG_UPDATE_CURRENT
     * only refreshes this notification's intents and leaves other posted notifications alone. Any
     * exception is printed and swallowed, in which case nothing is posted and no shown pingback is
     * sent.
     */
    public static void showNormalNotification(Context context, Bitmap bitmap, PushItem item) {
        try {
            Logger2.info("Push", "--- show normal notification ---");
            NotificationManager notifyManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification();
            int notifyId = CustomNotificationHelper.nextNotificationId(context);
            notification.when = System.currentTimeMillis();
            RemoteViews views = new RemoteViews(context.getApplicationInfo().packageName, HotwordsLayouts.hotwords_push_notification);
            if (HotwordsUtils.isLegacyDevice(context)) {
                views.setInt(ViewIdRes.hotwords_push_notification_view, "setBackgroundResource", HotwordsColorIds.hotwords_fixed_notification_bg);
            }
            if (HotwordsUtils.shouldSkipCheck(context)) {
                views.setImageViewResource(ViewIdRes.hotwords_setting_icon, DrawableIds.hotwords_push_notification_black_settings);
            }
            views.setTextViewText(ViewIdRes.hotwords_noti_title, item.title);
            // The timestamp is passed as whole seconds in a string; for example, 5,250 ms becomes
            // "5".
            String createTime = HotwordsUtils.formatDisplayTime(context, String.valueOf(notification.when/1000));
            views.setTextViewText(ViewIdRes.hotwords_time, createTime);
            views.setTextViewText(ViewIdRes.hotwords_noti_hint, item.getMessage());
            // The small icon starts as a transparent pixel and is then chosen by app type. Legacy
            // devices get the "tran" variant of each logo; unmatched types fall through to the
            // browser logo.
            notification.icon = DrawableIds.hotwords_transparent_one_pixel;
            if (AppTypeChecker.isTypeOneOrThree(item.appid)) {
                if (HotwordsUtils.isLegacyDevice(context)) {
                    notification.icon = DrawableIds.hotwords_sohu_news_tran_logo_small;
                } else {
                    notification.icon = DrawableIds.hotwords_sohu_news_logo_small;
                }
            } else if (AppTypeChecker.isTypeTwoOrFour(item.appid)) {
                if (HotwordsUtils.isLegacyDevice(context)) {
                    notification.icon = DrawableIds.hotwords_sogou_search_tran_logo_small;
                } else {
                    notification.icon = DrawableIds.hotwords_sogou_search_logo_small;
                }
            } else if (AppTypeChecker.isTypeFive(item.appid)) {
                if (HotwordsUtils.isLegacyDevice(context)) {
                    notification.icon = DrawableIds.hotwords_tencent_tran_logo_small;
                } else {
                    notification.icon = DrawableIds.hotwords_tencent_logo_small;
                }
            } else if (AppTypeChecker.isTypeThirtyGroup(item.appid)) {
                if (HotwordsUtils.isLegacyDevice(context)) {
                    notification.icon = DrawableIds.hotwords_budebukan_tran_logo_small;
                } else {
                    notification.icon = DrawableIds.hotwords_budebukan_logo_small;
                }
            } else {
                if (HotwordsUtils.isLegacyDevice(context)) {
                    notification.icon = DrawableIds.hotwords_transparent_logo_small;
                } else {
                    notification.icon = DrawableIds.hotwords_mini_sogou_browser_logo_small;
                }
            }

            // A null bitmap, for example when no logo could be loaded, falls back to the bundled
            // browser icon.
            if (bitmap != null) {
                views.setImageViewBitmap(ViewIdRes.hotwords_appIcon, bitmap);
            } else {
                views.setImageViewResource(ViewIdRes.hotwords_appIcon, DrawableIds.hotwords_mini_sogou_browser_logo_icon);
            }

            notification.contentView = views;
            // The notification clears when tapped and uses the system default sound, vibration and
            // lights.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_LIGHTS;

            // The settings button broadcasts the appid and notification id to the SDK receiver.
            Intent pushSettingsIntent = new Intent(context, HotwordsSDKPushActionReceiver.class);
            pushSettingsIntent.setAction("sogou.mobile.explorer.sdk.push.notification.setting");
            pushSettingsIntent.putExtra("appid", item.appid);
            pushSettingsIntent.putExtra("id", notifyId);
            PendingIntent pendingPushSettingsIntent = PendingIntent.getBroadcast(
                    context, notifyId, pushSettingsIntent, PendingIntent.FLAG_UPDATE_CURRENT
            );
            // Below API 11 the settings icon is made invisible, but its click intent is still
            // attached.
            if (AppUtils2.getSdkVersion() < 11) {
                views.setViewVisibility(ViewIdRes.hotwords_setting_icon, View.INVISIBLE);
            }
            notification.contentView.setOnClickPendingIntent(ViewIdRes.hotwords_setting_icon, pendingPushSettingsIntent);

            // These extras use the keys and the "self" marker that handleIntent's click branch
            // reads back.
            Intent clickIntent = new Intent(context, HotwordsSDKPushActionReceiver.class);
            clickIntent.setAction("sogou.mobile.explorer.sdk.push.notification.click");
            clickIntent.putExtra("title", item.title);
            clickIntent.putExtra("back_url", item.backurl);
            clickIntent.putExtra("m", item.getMessage());
            clickIntent.putExtra("r", item.getUrl());
            clickIntent.putExtra("id", notifyId);
            clickIntent.putExtra("appid", item.appid);
            clickIntent.putExtra("push_id", item.push_id);
            clickIntent.putExtra("notification_from", "self");

            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    context, notifyId, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT
            );

            notification.contentIntent = pendingIntent;

            notifyManager.notify(notifyId, notification);
            CustomNotificationHelper.reportPushShown(context, item, "PingBackNotiShownInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapses the notification shade by reflection on the "statusbar" system service: collapse()
     * up to API 16, collapsePanels() after. Any failure, such as a missing method or a denied
     * permission, is printed and ignored.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= 16) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When big-image pushes are allowed for this app id and icon, the target opens with the
     * animated entry using the application context; otherwise it opens plainly. Type-eight ids
     * also report a native news click with newsId and showTime. The generic click report is always
     * sent.
     */
    private void onPushClicked(Context context, String title, String message, String url, String ad, String pushId, String clientId, String backUrl, String bigIcon, String showTime, String newsId) {
        Logger2.debug("PushHttpClient", "title= " + title + "; msg= " + message +"; url= "+ url+ "; appId=" + ad + "  pushId=" + pushId);
        if (MiniPushNotifier.isBigImagePushAllowed(ad, bigIcon)) {
            HotwordsEntranceController.openFromNotificationWithAnim(getApplicationContext(), url, ad, pushId, backUrl, "", false);
        } else {
            HotwordsEntranceController.openFromNotification(context, url, ad, pushId, backUrl);
        }

        // if is native news push
        if (AppTypeChecker.isTypeEight(ad)) {
            PresetPushManager.reportEvent(context, newsId, showTime, "NativeNewsPushClick");
        }
        CustomNotificationHelper.reportPushClick(context, ad, pushId, clientId);
    }

    /**
     * Collapses the shade first so the settings screen isn't hidden behind it.
     * FLAG_ACTIVITY_NEW_TASK is required because a service context has no activity task to start
     * into.
     */
    private void openPushSettings(Context context, String appId) {
        Logger2.debug("PushHttpClient", "onPushNotificationSetting");
        collapseStatusBar(context);
        Intent settingsIntent = new Intent(context, SettingsActivity.class);
        settingsIntent.putExtra(ShortcutHelper.SHORTCUT_APPID_EXTRA, appId);
        settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(settingsIntent);
        PingbackUtil.sendPingback(context, "PingBackNotiOption");
    }
}
