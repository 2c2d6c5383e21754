/*
 * Posts push notifications for the lightweight browser and holds the splash-animation,
 * push-switch, preference-flag and pingback helpers used around them. showPush picks either a
 * plain custom-layout notification or an expanded big-image one. Each fills a RemoteViews layout,
 * wires a settings broadcast and a click broadcast to HotwordsSDKPushActionReceiver, posts the
 * notification and reports it shown. The splash helpers run as a chain: showSplashFlash slides two
 * images, SplashDismissTask later calls fadeOutView, and its RemoveViewsOnAnimationEnd empties the
 * container. Every method is static, and the open-apk flag is kept in shared preferences.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.json.JSONObject;

import java.lang.reflect.Method;

import sogou.mobile.explorer.hotwords.push.HotwordsSDKPushActionReceiver;
import sogou.mobile.explorer.hotwords.serialize.PushItem;

public class MiniPushNotifier {


    /** 显示轻量浏览器推送 */
    public static void showPush(Context context, byte[] iconBytes, Bitmap bitmap, PushItem pushInfo) {

        // bitmapBytes is read only by the floating-popup condition further down.
        byte[] bitmapBytes = AppUtils2.compressBitmapToBytes(bitmap);

        // Falls back to the plain layout when there is no big icon, the platform is below API 17,
        // or the device runs MIUI V6; for example, an empty bigIcon on API 21 takes the plain
        // path. Unlike isBigImagePushAllowed, this test checks no push type.
        if (TextUtils.isEmpty(pushInfo.bigIcon) || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || isMiui6()) {
            showNormalNotification(context, bitmap, pushInfo);
        } else {
            showBigImageNotification(context, iconBytes, bitmap, pushInfo);
        }

        boolean isShowFloatingPopup = pushInfo.showFloatingPopup;

        Logger2.logDebug("mini push", "isShowFloatingPopup = " + isShowFloatingPopup);

        if (isShowFloatingPopup && bitmapBytes != null) {
            if (!AppUtils2.isAppForeground(context)) {
            }
        }

    }


    /** 显示普通的通知栏 */
    private static void showNormalNotification(Context context, Bitmap iconBitmap,
                                               PushItem pushInfo) {
        // Any failure while building or posting is printed and swallowed, so a broken push loses
        // only this notification and skips the shown report.
        try {

            Logger2.logInfo("mini push", "--- show mini normal notification ---");

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Built field by field rather than with a Builder, so contentView, icon, flags and
            // defaults are assigned directly on this object below.
            Notification notification = new Notification();

            // This one id is the notification id and also the request code of both PendingIntents;
            // the two intents stay distinct because their actions differ, and PendingIntent
            // matching compares actions but not extras.
            int notifyId = CustomNotificationHelper.nextNotificationId(context);

            Logger2.logInfo("mini push", "notifyId = " + notifyId);

            // Milliseconds, as the platform reads it; formatDisplayTime below takes seconds.
            notification.when = System.currentTimeMillis();

            // RemoteViews records setter calls that the notification host replays on the inflated
            // layout, so every view change below goes through it.
            RemoteViews mRemoteViews = new RemoteViews(context.getApplicationInfo().packageName,
                    HotwordsLayouts.hotwords_mini_normal_push_notification);

            // setInt with a method name makes the host call setBackgroundResource on that view,
            // swapping in a fixed background colour resource.
            if (HotwordsUtils.isLegacyDevice(context)) {
                mRemoteViews.setInt(HotwordsIds.hotwords_mini_push_notification_view,
                        "setBackgroundResource",
                        HotwordsColorIds.hotwords_fixed_notification_bg);
            }

            // Swaps the settings icon for the black variant when this check passes; otherwise the
            // layout's own icon stays.
            if (HotwordsUtils.shouldSkipCheck(context)) {
                mRemoteViews.setImageViewResource(HotwordsIds.hotwords_setting_icon,
                        DrawableIds.hotwords_push_notification_black_settings);
            }

            mRemoteViews.setTextViewText(HotwordsIds.hotwords_noti_title, pushInfo.title);

            // 处理通知时间显示
            long timeStamp = notification.when / 1000;
            // For example, when = 5,250 ms gives timeStamp 5, passed as the string "5"; the
            // remaining 250 ms are dropped by integer division.
            mRemoteViews.setTextViewText(HotwordsIds.hotwords_time,
                    HotwordsUtils.formatDisplayTime(context, String.valueOf(timeStamp)));

            mRemoteViews.setTextViewText(HotwordsIds.hotwords_noti_hint, pushInfo.getMessage());

            int hotwords_mini_sogou_browser_logo_small = DrawableIds.hotwords_mini_sogou_browser_logo_small;

            // The status-bar small icon becomes a transparent variant on legacy devices; the local
            // variable above holds only the default choice.
            notification.icon = HotwordsUtils.isLegacyDevice(context) ? DrawableIds.hotwords_transparent_logo_small : hotwords_mini_sogou_browser_logo_small;

            //设置应用icon
            if (iconBitmap != null) {
                // Exactly one of the two icon views ends up visible: the supplied bitmap, or the
                // default logo when no bitmap was given.
                mRemoteViews.setImageViewBitmap(HotwordsIds.hotwords_appIcon, iconBitmap);
                mRemoteViews.setViewVisibility(HotwordsIds.hotwords_appIcon_default,
                        View.GONE);
                mRemoteViews.setViewVisibility(HotwordsIds.hotwords_appIcon,
                        View.VISIBLE);
            } else {
                mRemoteViews.setViewVisibility(
                        HotwordsIds.hotwords_appIcon, View.GONE);
                mRemoteViews.setViewVisibility(
                        HotwordsIds.hotwords_appIcon_default, View.VISIBLE);
                mRemoteViews.setImageViewResource(
                        HotwordsIds.hotwords_appIcon_default,
                        DrawableIds.hotwords_mini_sogou_browser_logo_icon);
            }

            // Attached before the click handlers below, which reach the same RemoteViews through
            // notification.contentView.
            notification.contentView = mRemoteViews;
            // 点击后自动清除
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // 处理声音、震动、闪灯
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            // 设置交互
            Intent settingIntent = new Intent(context,
                    HotwordsSDKPushActionReceiver.class);
            // The settings broadcast carries the appid and this notification's id to
            // HotwordsSDKPushActionReceiver.
            settingIntent
                    .setAction("sogou.mobile.explorer.sdk.push.notification.setting");
            settingIntent.putExtra("appid", pushInfo.appid);
            settingIntent.putExtra("id", notifyId);
            // FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent but replaces its extras
            // with these, so a reused request code never delivers stale extras.
            PendingIntent pendingSettingIntent = PendingIntent.getBroadcast(
                    context, notifyId, settingIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Below API 11 the settings icon is made invisible, keeping its space, although its
            // click intent is still attached on the next line.
            if (AppUtils2.getSdkVersion() < 11) {
                mRemoteViews.setViewVisibility(HotwordsIds.hotwords_setting_icon, View.INVISIBLE);
            }
            notification.contentView.setOnClickPendingIntent(HotwordsIds.hotwords_setting_icon,
                    pendingSettingIntent);
            // 设置整体内容点击事件
            notification.contentIntent = PendingIntent
                    .getBroadcast(context, notifyId,
                            createClickIntent(context, pushInfo, notifyId),
                            PendingIntent.FLAG_UPDATE_CURRENT);

            // Posting comes last so the notification appears fully built; reportPushShown runs
            // only if notify did not throw.
            notificationManager.notify(notifyId, notification);
            CustomNotificationHelper.reportPushShown(context, pushInfo, "PingBackNotiShownInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 显示大图通知栏 */
    private static void showBigImageNotification(Context context, byte[] iconBytes,
                                                 Bitmap iconBitmap, PushItem pushInfo) {
        try {

            Logger2.logInfo("mini push", "--- show mini big image notification ---");

            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Picks the transparent logo under the Mi legacy check for the builder's small icon;
            // notification.icon is overwritten after build() further down.
            int smallIconRes = HotwordsUtils.isLegacyDeviceWithMi(context) ? DrawableIds.hotwords_transparent_logo_small : DrawableIds.hotwords_mini_sogou_browser_logo_icon;

            // The builder supplies the standard collapsed view: title, message, and the large icon
            // center-cropped to 180x180. setShowWhen(false) hides its timestamp, and 0xFFFFFFFF
            // sets every default bit, turning on sound, vibration and lights.
            Notification.Builder builder = new Notification.Builder(context)
                    .setWhen(1)
                    .setShowWhen(false)
                    .setDefaults(0xFFFFFFFF)
                    .setContentText(pushInfo.getMessage())
                    .setLargeIcon(AppUtils2.centerCropBitmap(iconBitmap, 180, 180))
                    .setSmallIcon(smallIconRes)
                    .setAutoCancel(true)
                    .setContentTitle(pushInfo.title);

            // build() fixes the collapsed view; when, icon, bigContentView, flags, defaults and
            // contentIntent are then written straight onto the built object.
            Notification notification = builder.build();
            // when is set again after build(), and the expanded view's time label is formatted
            // from it in seconds.
            notification.when = System.currentTimeMillis();
            // This layout becomes bigContentView, shown only when the notification is expanded,
            // while the builder's view stays as the collapsed one.
            RemoteViews mRemoteViews = new RemoteViews(context.getApplicationInfo().packageName,
                    HotwordsLayouts.hotwords_mini_big_image_push_notification);
            if (HotwordsUtils.isLegacyDevice(context)) {
                mRemoteViews.setInt(HotwordsIds.hotwords_mini_push_notification_view,
                        "setBackgroundResource",
                        HotwordsColorIds.hotwords_fixed_notification_bg);
            }
            // Uses the transparent settings icon under the same check that chose the transparent
            // small icon above.
            if (HotwordsUtils.isLegacyDeviceWithMi(context)) {
                mRemoteViews.setImageViewResource(HotwordsIds.hotwords_setting_icon, DrawableIds.hotwords_push_big_image_tran_setting);
            }

            //---------------------- 显示标题和简介
            mRemoteViews.setTextViewText(HotwordsIds.hotwords_noti_title, pushInfo.title);
            // 处理通知时间显示
            long timeStamp = notification.when / 1000;
            mRemoteViews.setTextViewText(HotwordsIds.hotwords_time, HotwordsUtils.formatDisplayTime(context, String.valueOf(timeStamp)));
            mRemoteViews.setTextViewText(HotwordsIds.hotwords_noti_hint, pushInfo.getMessage());
            //  --------------------设置小图标
            int mSmallPushIcon = DrawableIds.hotwords_mini_sogou_browser_logo_small;
            notification.icon = mSmallPushIcon;
            //---- 设置应用icon
            if (iconBitmap != null) {
                // Unlike the plain layout there is a single icon view, filled with either the
                // bitmap or the default logo.
                mRemoteViews.setImageViewBitmap(HotwordsIds.hotwords_appIcon, iconBitmap);
            } else {
                mRemoteViews.setImageViewResource(HotwordsIds.hotwords_appIcon, DrawableIds.hotwords_mini_sogou_browser_logo_icon);
            }
            //无图标数据时隐藏左侧 logo
            if (iconBytes == null || iconBytes.length == 0) {
                // Driven by the raw bytes, not the bitmap, so a non-null bitmap with empty
                // iconBytes still hides the left logo.
                mRemoteViews.setViewVisibility(HotwordsIds.hotwords_appIcon_left_logo,
                        View.GONE);
            }
            notification.bigContentView = mRemoteViews;
            // 点击后自动清除
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // 处理声音、震动、闪灯
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            // 设置交互
            Intent settingIntent = new Intent(context,
                    HotwordsSDKPushActionReceiver.class);
            settingIntent.setAction("sogou.mobile.explorer.sdk.push.notification.setting");
            settingIntent.putExtra("appid", pushInfo.appid);
            // The fixed id 1007 is both notification id and request code, so each new big-image
            // push replaces the previous one and updates its PendingIntents instead of adding
            // another.
            settingIntent.putExtra("id", 1007);
            PendingIntent pendingSettingIntent = PendingIntent.getBroadcast(
                    context, 1007, settingIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Only the expanded layout gets the settings click handler.
            notification.bigContentView.setOnClickPendingIntent(
                    HotwordsIds.hotwords_setting_icon, pendingSettingIntent);
            // 设置整体内容点击事件
            notification.contentIntent = PendingIntent
                    .getBroadcast(context, 1007,
                            createClickIntent(context, pushInfo, 1007),
                            PendingIntent.FLAG_UPDATE_CURRENT);

            notificationManager.notify(1007, notification);
            CustomNotificationHelper.reportPushShown(context, pushInfo, "PingBackNotiShownInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /** 点击通知栏后跳转的启动意图 */
    public static Intent createClickIntent(Context context, PushItem pushInfo, int notifyId) {
        // Copies the push fields into extras under fixed keys, for example the message under "m"
        // and the URL under "r"; "notification_from" is always "self".
        Intent mActionIntent = new Intent(context, HotwordsSDKPushActionReceiver.class);
        mActionIntent.setAction("sogou.mobile.explorer.sdk.push.notification.click");
        mActionIntent.putExtra("title", pushInfo.title);
        mActionIntent.putExtra("back_url", pushInfo.backurl);
        mActionIntent.putExtra("m", pushInfo.getMessage());
        mActionIntent.putExtra("r", pushInfo.getUrl());
        mActionIntent.putExtra("id", notifyId);
        mActionIntent.putExtra("appid", pushInfo.appid);
        mActionIntent.putExtra("push_id", pushInfo.push_id);
        mActionIntent.putExtra("bigIcon", pushInfo.bigIcon);
        mActionIntent.putExtra("type", pushInfo.type);
        mActionIntent.putExtra("show_time", pushInfo.showTime);
        mActionIntent.putExtra("news_id", pushInfo.newsId);
        mActionIntent.putExtra("notification_from", "self");
        return mActionIntent;
    }

    //判断大图推送是否允许
    public static boolean isBigImagePushAllowed(String type, String bigIcon) {

        // All four conditions must hold: isTypeSix passes, bigIcon is non-empty, the platform is
        // API 17 or higher, and the device is not MIUI V6. For example, a type-six push with an
        // empty bigIcon returns false.
        return AppTypeChecker.isTypeSix(type) && !TextUtils.isEmpty(bigIcon) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !isMiui6();
    }

    //判断是否为Miui6
    public static boolean isMiui6() {
        try {
            // android.os.SystemProperties is not public API, so it is reached by reflection; any
            // lookup or invoke failure lands in the catch and yields false.
            Class sysProperties = Class.forName("android.os.SystemProperties");
            Method getter = sysProperties.getMethod("get", String.class);
            String val = (String) getter.invoke(null, "ro.miui.ui.version.name");
            // Requires an exact match on "V6"; a null property value gives false, since
            // TextUtils.equals accepts null.
            return TextUtils.equals(val, "V6");
        } catch (Exception e) {
            return false;
        }
    }

    //显示mini开屏动画
    public static void showSplashFlash(Context ctx, ViewGroup container) {
        // Any exception during inflation or animation setup is swallowed silently, leaving the
        // container in whatever state it had reached.
        try {
            LayoutInflater inflater = LayoutInflater.from(ctx);
            // Inflated with a null parent, so the root's layout_ attributes are ignored and
            // addView gives it the container's default layout params.
            View flashView = inflater.inflate(HotwordsLayouts.hotwords_mini_flash_big_image, null);

            TextView title = (TextView) flashView.findViewById(HotwordsIds.hotwords_issue_mini_tip_text);
            title.setText(ctx.getResources().getString(HotwordsStringIds.hotwords_mini_splash_text));

            ImageView moveIcon = (ImageView) flashView.findViewById(HotwordsIds.hotwords_mini_flash_move_icon);
            ImageView moveBg = (ImageView) flashView.findViewById(HotwordsIds.hotwords_mini_flash_move_bg);

            // Cleared first so the splash is the container's only child; RemoveViewsOnAnimationEnd
            // clears it again after the fade.
            container.removeAllViews();
            // Timeline after attach: icon and background slide for 2500 ms, the icon 110 px
            // further, and each goes GONE when done. At 3000 ms SplashDismissTask starts a 1000 ms
            // fade, so the container is emptied at about 4000 ms.
            container.addView(flashView);

            //移动图标
            slideView(moveIcon, 0, AppUtils2.getScreenWidth(ctx) + 110, 2500);
            //移动背景
            slideView(moveBg, 0, AppUtils2.getScreenWidth(ctx), 2500);
            //FadeOut闪动视图
            HotwordsUtils.getMainHandler().postDelayed(new SplashDismissTask(container, flashView), 3000);
        } catch (Exception e) {

        }
    }

    //FadeOut闪动View
    public static void fadeOutView(ViewGroup viewGroup, View flashView) {
        // Fades from fully opaque to transparent over one second; when it ends, the listener
        // empties the whole container, not just flashView.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(1000);
        animation.setAnimationListener(new RemoveViewsOnAnimationEnd(viewGroup));
        flashView.startAnimation(animation);
    }

    //移动视图

    public static void slideView(View view, float startX, float endX, int duration) {
        // The arguments are pixel deltas from the view's own position, horizontal only; for
        // example, 0 to a screen width of 1080 slides the view fully off the right edge.
        TranslateAnimation animation = new TranslateAnimation(startX, endX, 0, 0);
        animation.setDuration(duration);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        // The listener shows the view when the animation starts and sets it GONE at the end, so it
        // is visible only while moving.
        animation.setAnimationListener(new VisibilityAnimationListener(view));
        view.startAnimation(animation);
    }


    // 判断轻量浏览器推送及预置推送是否都开启

    public static boolean isMiniPushEnabled(Context context) {
        // Both app ids "6" and "8" must accept messages; if either switch is off the result is
        // false.
        boolean isMiniPushOpened = PushSwitch.isAcceptMsgForApp(context, "6");
        boolean isPresetPushOpened = PushSwitch.isAcceptMsgForApp(context, "8");
        Logger2.logInfo("mini push", "isMiniPushOpened = " + isMiniPushOpened + ";isPresetPushOpened = " + isPresetPushOpened);
        return isMiniPushOpened && isPresetPushOpened;
    }

    //将控制参数置成true
    public static void onOpenApkFinished(Context context) {
        Logger2.logInfo("IssueMiniActivity", "---finishOpenApkFromJS---");
        // Only set to true here, and nothing in this file resets it; isOpenApkFromJs reads it with
        // a default of false.
        SharedPrefsHelper.putBoolean(context, "issue_mini_from_js_open_apk_sign", true);
    }

    public static boolean isOpenApkFromJs(Context context) {
        return SharedPrefsHelper.getBoolean(context, "issue_mini_from_js_open_apk_sign", false);
    }

    public static void sendPingbackWithId(Context context, String id, String key) {
        try {
            // Wraps the id as {"id": id}; a null id leaves the object empty because JSONObject.put
            // with a null value removes the key, and a JSON failure is printed with no pingback
            // sent.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", id);
            PingbackUtil.sendPingbackWithValue(context, key, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
