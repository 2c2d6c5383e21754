/*
 * Builds and posts the download and promotion notifications, decides whether a configured custom
 * notification may be shown, and reports each outcome as a JSON pingback.
 * showCustomNotificationIfNeeded runs a chain of gates: master switch, SDK level, config, item
 * choice through getCustomNotificationItem, opened flag, expand check, user switch, then
 * canShowNow. Each failed gate sends reportNotShown with a reason code. When every gate passes, it
 * stores the show time in two places, takes a fresh notification id and starts a LogoLoadTask. The
 * notification builders attach click, setting and delete broadcasts aimed at PushMsgReceiver, each
 * using the notification id as its request code. Shared state is the static lastShowTime cache
 * plus shared-preference keys for the id counter and for per-id timestamps.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RemoteViews;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import sogou.mobile.explorer.hotwords.download.HotwordsDownloadManager;
import sogou.mobile.explorer.hotwords.push.PushMsgReceiver;
import sogou.mobile.explorer.hotwords.serialize.Config;
import sogou.mobile.explorer.hotwords.serialize.ConfigItem;
import sogou.mobile.explorer.hotwords.serialize.PushItem;

public class CustomNotificationHelper {

    private static Map<Long, PendingIntent> pendingIntents = new HashMap<>();
    /**
     * In-memory copy of the last custom-notification show time, set by recordShowTime; 0 means it
     * has not been set in this process, so getLastShowTime falls back to the file copy.
     */
    private static long lastShowTime = 0;

    /**
     * Returns true only when the SDK is at least JELLY_BEAN_MR1, MiniPushNotifier.isMiui6() is
     * false and ImmediateLaunchStore.isFinishIssueMini is true; any other combination gives false.
     * It is consulted both when picking the config item and when choosing the final style.
     */
    private static boolean canShowBigImageStyle(Context context) {
        boolean canShowBigImageStyle = false;
        Logger.debug("custom", "SDK_INT = " + Build.VERSION.SDK_INT + ";JELLY_BEAN_MR1=" + Build.VERSION_CODES.JELLY_BEAN_MR1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !MiniPushNotifier.isMiui6()) {
            boolean isFinishIssueMiniLaunch = ImmediateLaunchStore.isFinishIssueMini(context);
            Logger.debug("custom", "isFinishIssueMiniLaunch = " + isFinishIssueMiniLaunch);
            if (isFinishIssueMiniLaunch) {
                canShowBigImageStyle = true;
            }
        }

        return canShowBigImageStyle;
    }

    /**
     * Posts an expanded big-text notification whose body is hide, with two icon-only actions: an
     * upgrade button wired to the click broadcast and a setting button wired to the setting
     * broadcast. The passed Bitmap icon becomes the large icon.
     */
    public static void showBigImageNotification(Context context, DownloadStatus status,
                                                int notificationId, String downloadUrl, String downloadType, String sound_id, String title, String title_color,
                                                String hide, String hide_color, Bitmap icon,
                                                Bitmap buttonIcon, String pageUrl, String id, String upgrade_button_show_num) {
        Logger.debug("custom", "-- showBigImageNotificationProgressBar --");
        // The default button drawable depends on isLegacyDeviceWithMi; the show-count branch below
        // may replace it.
        int icon_downloading = DrawableIds.hotwords_custom_version_upgrade_button_selector;

        if (HotwordsUtils.isLegacyDeviceWithMi(context)) {
            icon_downloading = DrawableIds.hotwords_custom_version_upgrade_button_tran_selector;
        }

        // The values "1" to "4" pick one of four button variants, each in a normal and a
        // transparent form. For example, "2" on a device where isLegacyDeviceWithMi holds gives
        // the two_tran selector. Any other non-empty value keeps the default chosen above.
        if (!TextUtils.isEmpty(upgrade_button_show_num)) {
            if ("1".equals(upgrade_button_show_num)) {
                icon_downloading = HotwordsUtils.isLegacyDeviceWithMi(context) ? DrawableIds.hotwords_custom_version_upgrade_button_tran_selector : DrawableIds.hotwords_custom_version_upgrade_button_selector;
            } else if ("2".equals(upgrade_button_show_num)) {
                icon_downloading = HotwordsUtils.isLegacyDeviceWithMi(context) ? DrawableIds.hotwords_custom_version_upgrade_button_two_tran_selector : DrawableIds.hotwords_custom_version_upgrade_button_two_selector;
            } else if ("3".equals(upgrade_button_show_num)) {
                icon_downloading = HotwordsUtils.isLegacyDeviceWithMi(context) ? DrawableIds.hotwords_custom_version_upgrade_button_three_tran_selector : DrawableIds.hotwords_custom_version_upgrade_button_three_selector;
            } else if ("4".equals(upgrade_button_show_num)) {
                icon_downloading = HotwordsUtils.isLegacyDeviceWithMi(context) ? DrawableIds.hotwords_custom_version_upgrade_button_four_tran_selector : DrawableIds.hotwords_custom_version_upgrade_button_four_selector;
            }
        }

        int smallIcon = DrawableIds.hotwords_mini_browser_default;
        int icon_default = DrawableIds.hotwords_custom_big_image_setting;

        if (HotwordsUtils.isLegacyDeviceWithMi(context)) {
            smallIcon = DrawableIds.hotwords_transparent_logo_small;
            icon_default = DrawableIds.hotwords_custom_big_image_tran_setting;
        }
        // hide is used both as the expanded big text and as the collapsed content text.
        Notification.BigTextStyle s = new Notification.BigTextStyle();
        s.bigText(hide);

        // The click, setting and delete broadcasts all use notificationId as the request code.
        // Their different actions keep them apart as separate PendingIntents, and
        // FLAG_UPDATE_CURRENT refreshes the extras of an earlier intent with the same action and
        // id.
        PendingIntent clickIntent = createClickIntent(context, notificationId, status, downloadUrl, downloadType,
                pageUrl, "notification_big_image");
        PendingIntent settingIntent = createSettingIntent(context, notificationId, "notification_big_image");

        // The click intent serves both as the first action and as the content intent. setWhen(1)
        // with setShowWhen(false) keeps the timestamp hidden.
        Notification.Builder builder = new Notification.Builder(context).addAction(icon_downloading, "", clickIntent)
                .addAction(icon_default, "", settingIntent).setContentIntent(clickIntent).setWhen(1)
                .setShowWhen(false).setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS).setStyle(s).setContentText(hide)
                .setSmallIcon(smallIcon).setLargeIcon(icon).setAutoCancel(true).setContentTitle(title);

        Notification notification = builder.build();

        // An empty sound_id or "0" means the system default sound; otherwise SoundResources maps
        // the number to a Uri, and a null result also falls back to the default. A non-numeric
        // sound_id makes Integer.valueOf throw, so nothing is posted.
        if (TextUtils.isEmpty(sound_id) || Integer.valueOf(sound_id) == 0) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        } else {
            Uri soundUri = SoundResources.getSoundUri(context, Integer.valueOf(sound_id));
            if (soundUri == null) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            } else {
                notification.sound = soundUri;
            }
        }

        // Dismissing the notification sends a broadcast whose type is DELETE, carrying the
        // download url and type.
        PendingIntent cancelIntent = createDeleteIntent(context, notificationId, downloadUrl, downloadType,
                "notification_big_image");
        notification.deleteIntent = cancelIntent;

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Posts or updates a download notification through one of two paths. Below HONEYCOMB, or
     * whenever alwaysNotify is set, it fills a custom RemoteViews layout; otherwise it uses the
     * standard Builder layout. Both paths then share one timestamp, auto-cancel and vibrate/lights
     * step.
     */
    @SuppressLint("NewApi")
    public static void showProgressNotification(Context context, DownloadStatus status,
                                                int id, String url, String downloadType, String sound_id, String title, String title_color, String hide, String hide_color,
                                                Bitmap icon, Bitmap buttonIcon, int total, int progress, boolean alwaysNotify,
                                                String defaultTitle) {
        Logger.debug("custom", "-- showNotificationProgressBar --");
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // Progress notifications send an empty page url and an empty show-style extra, unlike the
        // big-image path.
        PendingIntent clickIntent = createClickIntent(context, id, status, url, downloadType, "",
                "notification_issue_mini");
        // Title fallback order: the given title, then defaultTitle, then the file name taken from
        // the url.
        String realTitle;
        if (TextUtils.isEmpty(title)) {
            realTitle = TextUtils.isEmpty(defaultTitle) ? FileHelper.getFileNameFromUrl(url) : defaultTitle;
        } else {
            realTitle = title;
        }
        String hidden = hide;
        if (TextUtils.isEmpty(hide)) {
            hidden = context.getResources().getString(HotwordsStringIds.hotwords_push_notification_hide_downloading);
        }
        int icon_downloading = DrawableIds.hotwords_push_notification_appicon_downloading;
        int smallIcon = DrawableIds.hotwords_push_notification_icon_downloading;
        // SUCCESS, PAUSE and FAILURE get their own icons; every other status keeps the downloading
        // icons set just above.
        switch (status) {

            case SUCCESS:
                icon_downloading = DrawableIds.hotwords_push_notification_appicon_completed;
                smallIcon = DrawableIds.hotwords_push_notification_icon_completed;
                break;
            case PAUSE:
                icon_downloading = DrawableIds.hotwords_push_notification_appicon_pause;
                smallIcon = DrawableIds.hotwords_push_notification_icon_pause;
                break;
            case FAILURE:
                icon_downloading = DrawableIds.hotwords_push_notification_appicon_failed;
                smallIcon = DrawableIds.hotwords_push_notification_icon_failed;
                break;
            default:
                break;
        }

        Notification notification = null;

        // alwaysNotify forces the RemoteViews path on any SDK. The status-specific smallIcon is
        // used only on the Builder path below.
        if (AppUtils2.getSdkVersion() < Build.VERSION_CODES.HONEYCOMB || alwaysNotify) {
            notification = new Notification();
            notification.icon = DrawableIds.hotwords_push_notification_icon_downloading;
            RemoteViews view = new RemoteViews(context.getApplicationInfo().packageName,
                    HotwordsLayouts.hotwords_custom_notification_progress_bar);
            if (HotwordsUtils.isLegacyDevice(context)) {
                view.setInt(ViewIdRes.hotwords_mini_push_notification_view,  "setBackgroundResource", HotwordsColorIds.hotwords_fixed_notification_bg);
            }
            if (HotwordsUtils.isLegacyDeviceWithMi(context)) {
                view.setImageViewResource(ViewIdRes.hotwords_custom_notification_setting,  DrawableIds.hotwords_push_big_image_tran_setting);
            }

            // With alwaysNotify the status-bar layout is used, with an optional button image and
            // no progress bar. Otherwise the progress layout shows a determinate bar and a percent
            // text.
            if (alwaysNotify) {
                view = new RemoteViews(context.getApplicationInfo().packageName,
                        HotwordsLayouts.hotwords_custom_notification_status_bar);

                if (buttonIcon == null) {
                    view.setViewVisibility(ViewIdRes.hotwords_custom_notification_buttonIcon, View.GONE);
                } else {
                    view.setImageViewBitmap(ViewIdRes.hotwords_custom_notification_buttonIcon, buttonIcon);
                }
            } else {
                view.setProgressBar(ViewIdRes.hotwords_custom_notification_progress_bar, total, progress, false);
                view.setTextViewText(ViewIdRes.hotwords_custom_notification_progress_text,
                        formatProgressPercent(total, progress));
            }

            view.setTextViewText(ViewIdRes.hotwords_custom_notification_title, realTitle);
            // A parsed colour of 0 is skipped, so the title keeps the layout's colour in that
            // case; the hint colour below follows the same rule.
            if (!TextUtils.isEmpty(title_color)) {
                int color = AppUtils2.parseColor(title_color);
                if (color != 0) {
                    view.setTextColor(ViewIdRes.hotwords_custom_notification_title, color);
                }
            }
            view.setTextViewText(ViewIdRes.hotwords_custom_notification_hint, hidden);

            if (!TextUtils.isEmpty(hide_color)) {
                int color = AppUtils2.parseColor(hide_color);
                if (color != 0) {
                    view.setTextColor(ViewIdRes.hotwords_custom_notification_hint, color);
                }
            }

            if (icon == null) {
                view.setImageViewResource(ViewIdRes.hotwords_custom_notification_appIcon, icon_downloading);
            } else {
                view.setImageViewBitmap(ViewIdRes.hotwords_custom_notification_appIcon, icon);
            }

            // Sound is attached only for START, so later progress updates to the same id stay
            // silent.
            if (DownloadStatus.START == status) {
                if (TextUtils.isEmpty(sound_id) || Integer.valueOf(sound_id) == 0) {
                    notification.defaults |= Notification.DEFAULT_SOUND;
                } else {
                    Uri soundUri = SoundResources.getSoundUri(context, Integer.valueOf(sound_id));
                    if (soundUri == null) {
                        notification.defaults |= Notification.DEFAULT_SOUND;
                    } else {
                        notification.sound = soundUri;
                    }
                }
            }

            String timeText = getCurrentTimeText(context);

            // When a button image is shown, the time text is hidden to make room.
            if (alwaysNotify && buttonIcon != null) {
                view.setViewVisibility(ViewIdRes.hotwords_custom_notification_time, View.GONE);
            } else {
                view.setTextViewText(ViewIdRes.hotwords_custom_notification_time, timeText);
            }


            // The setting button is wired only in the status-bar layout. On a legacy SDK it is
            // made INVISIBLE, which keeps its space but makes it untappable.
            if (alwaysNotify) {
                if (AppUtils2.isLegacySdk()) {
                    view.setViewVisibility(ViewIdRes.hotwords_custom_notification_setting, View.INVISIBLE);
                } else {
                    PendingIntent settingIntent = createSettingIntent(context, id, "");
                    view.setOnClickPendingIntent(ViewIdRes.hotwords_custom_notification_setting,
                            settingIntent);
                }
            }

            notification.contentView = view;

            PendingIntent cancelIntent = createDeleteIntent(context, id, url, downloadType, "");
            notification.deleteIntent = cancelIntent;
            // Failed downloads get no content intent, so tapping them sends no click broadcast.
            if (DownloadStatus.FAILURE != status) {
                notification.contentIntent = clickIntent;
            }

        } else {
            Notification.Builder builder = new Notification.Builder(context);

            builder.setContentTitle(realTitle);
            // Shows the percent text as content info; it is empty when total is 0 or negative.
            builder.setContentInfo(formatProgressPercent(total, progress));
            builder.setContentText(hidden);
            // Rule for the progress bar: 0/0 shows no bar, progress 0 with a total shows an
            // indeterminate bar, and otherwise the bar is determinate. For example, total 100 and
            // progress 40 draws a 40% bar.
            if (progress != 0 || total != 0) {
                builder.setProgress(total, progress, progress == 0);
            }

            PendingIntent cancelIntent = createDeleteIntent(context, id, url, downloadType, "");
            builder.setDeleteIntent(cancelIntent);

            if (DownloadStatus.FAILURE != status) {
                builder.setContentIntent(clickIntent);
            }

            if (DownloadStatus.START == status) {

                if (TextUtils.isEmpty(sound_id) || Integer.valueOf(sound_id) == 0) {
                    // setDefaults replaces the defaults; the vibrate and lights flags are OR-ed in
                    // after build, so they are not lost.
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                } else {
                    Uri soundUri = SoundResources.getSoundUri(context, Integer.valueOf(sound_id));
                    if (soundUri == null) {
                        builder.setDefaults(Notification.DEFAULT_SOUND);
                    } else {
                        builder.setSound(soundUri);
                    }
                }
            }

            if (icon == null) {
                Resources res = context.getResources();
                // With no bitmap supplied, the status icon resource is decoded and used as the
                // large icon.
                builder.setLargeIcon(BitmapFactory.decodeResource(res, icon_downloading));
            } else {
                builder.setLargeIcon(icon);
            }

            builder.setSmallIcon(smallIcon);

            // Builder.build exists only from JELLY_BEAN, so older SDKs use getNotification.
            if (AppUtils2.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.getNotification();
            } else {
                notification = builder.build();
            }
        }

        // The first call for an id stores the current time, and later updates reuse it, so
        // repeated progress updates keep one timestamp and one ordering.
        notification.when = getNotificationTime(context, id);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Vibrate and lights fire only while progress is 0, which covers the first post and the
        // status-only calls; updates with progress stay quiet.
        if (progress == 0) {
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
        }
        // Any exception from posting is swallowed; the caller gets no signal.
        try {
            notificationManager.notify(id, notification);
        } catch (Exception e) {

        }
    }

    /**
     * Builds the broadcast sent on tap. The status is flipped so the receiver gets the action to
     * perform: PAUSE becomes DOWNLOADING (resume) and DOWNLOADING becomes PAUSE. Any other status
     * is passed through unchanged.
     */
    private static PendingIntent createClickIntent(Context context, int currentId, DownloadStatus status,
                                                   String url, String downloadType, String page_url, String type) {

        Intent intent = new Intent();
        // Clicking toggles between downloading and paused
        switch (status) {

            case PAUSE:
                status = DownloadStatus.DOWNLOADING;
                break;

            case DOWNLOADING:
                status = DownloadStatus.PAUSE;
                break;

            default:
                break;
        }

        intent.setAction("sogou.mobile.explorer.hotwords.notification.click");
        intent.setClassName(context, PushMsgReceiver.class.getName());
        intent.putExtra("sogou.mobile.explorer.hotwords.notification.download.url", url);
        intent.putExtra("download.type", downloadType);
        intent.putExtra("sogou.mobile.explorer.hotwords.notification.download.page.url", page_url);
        intent.putExtra("sogou.mobile.explorer.hotwords.notification.download.show.style", type);
        // The receiver reads this extra under exactly this key spelling, so both sides must keep
        // it identical.
        intent.putExtra("notifictaion.type", status.getValue());

        return PendingIntent.getBroadcast(context, currentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The setting broadcast carries the notification id so the receiver can tell which
     * notification was acted on.
     */
    private static PendingIntent createSettingIntent(Context context, int currentId, String type) {
        Intent intent = new Intent();
        intent.setAction("sogou.mobile.explorer.hotwords.notification.setting");
        intent.setClassName(context, PushMsgReceiver.class.getName());
        intent.putExtra("notification.current.id", currentId);
        intent.putExtra("sogou.mobile.explorer.hotwords.notification.download.show.style", type);
        return PendingIntent.getBroadcast(context, currentId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * The dismiss broadcast carries the same url, type and style extras as the click broadcast,
     * with its type fixed to DELETE.
     */
    private static PendingIntent createDeleteIntent(Context context, int id, String url, String downloadType, String type) {
        Intent intent = new Intent();
        intent.setClassName(context, PushMsgReceiver.class.getName());
        intent.setAction("sogou.mobile.explorer.hotwords.notification.delete");
        intent.putExtra("sogou.mobile.explorer.hotwords.notification.download.url", url);
        intent.putExtra("download.type", downloadType);
        intent.putExtra("sogou.mobile.explorer.hotwords.notification.download.show.style", type);
        intent.putExtra("notifictaion.type", DownloadStatus.DELETE.getValue());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * Collapses the notification shade by reflection on the "statusbar" service. The method is
     * named collapse up to JELLY_BEAN and collapsePanels after it. Any failure, such as a missing
     * service, a missing method or a denied call, is swallowed and the call does nothing.
     */
    public static void collapseStatusBar(Context context) {
        try {
            Object statusBarManager = context.getSystemService("statusbar");
            Method collapse;
            if (Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                collapse = statusBarManager.getClass().getMethod("collapse");
            } else {
                collapse = statusBarManager.getClass().getMethod("collapsePanels");
            }
            collapse.invoke(statusBarManager);
        } catch (Exception ex) {

        }
    }

    /**
     * Formats the current time with the time-only pattern from the string resources.
     */
    public static String getCurrentTimeText(Context context) {
        String timeText = HotwordsUtils.formatDate(context, new Date(HotwordsUtils.currentTimeMillis()),
                HotwordsStringIds.hotwords_time_formate_only_time);

        return timeText;
    }

    /**
     * Integer percentage, truncated. For example, total 3000 with 1999 downloaded gives 199900 /
     * 3000 = 66, so "66%". A total of 0 or less gives an empty string. Callers pass ints widened
     * to long, so the multiply by 100 cannot overflow.
     */
    private static String formatProgressPercent(long totalBytes, long downloadedBytes) {
        if (totalBytes <= 0) {
            return "";
        }
        long progress = downloadedBytes * 100 / totalBytes;
        return progress + "%";
    }

    /**
     * Maps PAUSE, SUCCESS and FAILURE to their hint strings. Any other status leaves the hint
     * null, and showProgressNotification then substitutes the downloading hint. alwaysNotify is
     * false here, so the layout path depends only on the SDK level.
     */
    public static void showStatusNotification(Context context, DownloadStatus status, String downloadType,
                                              int id, String url, int progress, int total, String defaultTitle) {
        String hideStr = null;

        switch (status) {
            case PAUSE:
                hideStr = context.getResources().getString(HotwordsStringIds.hotwords_push_notification_hide_pause);
                break;
            case SUCCESS:
                hideStr = context.getResources().getString(HotwordsStringIds.hotwords_push_notification_hide_success);
                break;
            case FAILURE:
                hideStr = context.getResources().getString(HotwordsStringIds.hotwords_push_notification_hide_failure);
                break;
            default:
                break;
        }

        showProgressNotification(context, status, id, url, downloadType, null, null, null, hideStr, null, null, null, total,
                progress, false, defaultTitle);
    }

    /**
     * Runs the gates in order and stops at the first failure. Most failures report a reason code;
     * the SDK check and a false result from the time-window check return without one.
     */
    public static void showCustomNotificationIfNeeded(Context context) {
        boolean inputMasterSwitch = SettingsUtils.isInputMasterSwitchOn(context);
        Logger.info("custom", "acmeInputMasterSwitch = " + inputMasterSwitch);
        if (!inputMasterSwitch) {
            return;
        }

        // From Marshmallow on, custom notifications are skipped entirely and no pingback is sent.
        if (HotwordsUtils.isMarshmallowOrAbove()) {
            Logger.info("custom", "Is Android M version !");
            return;
        }

        Logger.debug("custom", "-- initCustomNotification --");

        // The config must exist before getCustomNotificationItem runs, because the item finders
        // read its lists without a null check.
        Config config = HotwordsConfigManager.getInstance(context).getConfig();
        if (config == null) {
            reportNotShown(context, null, "11");
            return;
        }

        // The item is chosen before the opened and switch checks so that those rejections can
        // report its id.
        ConfigItem item = getCustomNotificationItem(context);

        if (item == null) {
            reportNotShown(context, null, "12");
            Logger.warn("custom", "getCustomNotificationItem is null !!! ");
            return;
        }

        boolean isCustomOpend = SettingsUtils.isCustomOpened(context);
        Logger.info("custom", "AcmeInput isCustomOpend = " + isCustomOpend);
        if (!isCustomOpend) {
            reportNotShown(context, item.id, "10");
            return;
        }
        //扩量
        boolean isStartExpand = ExpandController.isStartExpand(context, config.getExpandInterval());
        Logger.info("custom", "isStartExpand = " + isStartExpand + ";expandInterval = " + config.getExpandInterval());
        if (!isStartExpand) {
            reportNotShown(context, item.id, "5");
            return;
        }

        boolean isSwitchOpen = isCustomSwitchOpen(context);
        Logger.debug("custom", "isSwitchOpen = " + isSwitchOpen);
        if (!isSwitchOpen) {
            reportNotShown(context, item.id, "3");
            return;
        }

        if (!canShowNow(context, item)) {
            return;
        }

        Logger.debug("custom", "start show custom notification");
        // The big-image style needs both device support and the item's own flag.
        boolean isShowBigImageStyle = canShowBigImageStyle(context) && item.isShowBigImageStyle();
        Logger.debug("custom", "isShowBigImageStyle = " + isShowBigImageStyle);

        // Both stores are written so that both interval checks in canShowNow see this show on the
        // next attempt.
        recordShowTime(context);
        savePersistedShowTime(context);
        // Each show gets a new id from the persistent counter, so it never replaces an earlier
        // custom notification.
        int notificationId = nextNotificationId(context);

        // The task is started with status READY, progress and total 0, and alwaysNotify true.
        new LogoLoadTask(context, DownloadStatus.READY, notificationId, item.getDownloadUrl(),
                "download_apk", item.sound_id, item.title, item.title_color,
                item.hide, item.hide_color, item.icon_url, item.button_url, 0, 0,
                true, isShowBigImageStyle, item.page_url, item.id, item.upgrade_button_show_num, item.getFloatingShowTime(), item.show_floating_popup).execute();

        // The shown pingback is sent as soon as the task starts, before it finishes.
        reportCustomPingback(context, item.id, "PingbackSdkPushShown");
    }

    /**
     * Checks, in order: Wi-Fi, the channel blacklist, the shared-preference show time, the file
     * show time, then the time-of-day window. The first four report reason codes; the time window
     * result is returned without a report.
     */
    public static boolean canShowNow(Context context, ConfigItem item) {
        // Wifi网络检测
        boolean isWifiConnected = AppUtils2.isWifiConnected(context);
        Logger.debug("custom", "isWifiConnected = " + isWifiConnected);
        if (!isWifiConnected) {
            reportNotShown(context, item.id, "2");
            return false;
        }

        // 渠道号过滤
        String currentChannel = SettingsUtils.getCurrentChannel(context);
        boolean isAvoidChannel = HotwordsConfigManager.containsString(item.avoid_channel, currentChannel);
        Logger.info("custom", "currentChannel=" + currentChannel + ";isAvoidChannel = " + isAvoidChannel);
        if (isAvoidChannel) {
            reportNotShown(context, item.id, "4");
            return false;
        }

        // Frequency control: the shared preferences value is checked first, then the file value
        long oldLastShowTime = getPersistedLastShowTime(context);
        // getInterval is in hours, converted to ms. For example, an interval of 24 gives
        // 86,400,000 ms, and a show 10 hours ago (36,000,000 ms) is still inside it, so this
        // returns false. A stored time of 0 means never shown and passes.
        boolean isOldShowInInterval = System.currentTimeMillis() - oldLastShowTime < item.getInterval() * 3600000L;
        if (oldLastShowTime != 0 && isOldShowInInterval) {
            Logger.debug("custom", "oldLastShowTime = " + oldLastShowTime + ";isOldShowInInterval = " + isOldShowInInterval);
            reportNotShown(context, item.id, "0");
            return false;
        }

        long lastShowTime = getLastShowTime(context);
        boolean isShowInInterval = System.currentTimeMillis() - lastShowTime < item.getInterval() * 3600000L;
        Logger.debug("custom", "lastShowTime = " + lastShowTime + ";isShowInInterval = " + isShowInInterval);
        if (lastShowTime != 0 && isShowInInterval) {
            reportNotShown(context, item.id, "0");
            return false;
        }

        // Only the window check remains, so its result is the final answer.
        boolean isInTimeDuration = isInTimeRange(item.time_start, item.time_end);
        Logger.debug("custom", "isInTimeDuration = " + isInTimeDuration);

        return isInTimeDuration;
    }

    /**
     * Prefers the in-memory value and reads the file only when the cache is 0.
     */
    public static long getLastShowTime(Context context) {
        if (lastShowTime != 0) {
            return lastShowTime;
        }
        long ret = HotwordsUtils.readLongFromFile(context, "hotwords_last_custom_notification_time");
        return ret;
    }

    /**
     * Updates the static cache and the file copy together, so getLastShowTime returns the same
     * value either way.
     */
    private static void recordShowTime(Context context) {
        lastShowTime = System.currentTimeMillis();
        HotwordsUtils.writeLongToFile(context, "hotwords_last_custom_notification_time",
                lastShowTime);
    }

    /**
     * Same key name as the file store, but kept in shared preferences, a separate store checked
     * first by canShowNow.
     */
    public static long getPersistedLastShowTime(Context context) {
        long ret = SharedPrefsHelper.readLong(context, "hotwords_last_custom_notification_time");
        return ret;
    }

    public static void savePersistedShowTime(Context context) {
        SharedPrefsHelper.putLong(context, "hotwords_last_custom_notification_time",
                System.currentTimeMillis());
    }

    /**
     * Defaults to open when the user has never set it.
     */
    public static boolean isCustomSwitchOpen(Context context) {
        return SharedPrefsHelper.getBoolean(context, "hotwords_custom_notification_switch", true);
    }

    public static void setCustomSwitchOpen(Context context, boolean open) {
        SharedPrefsHelper.putBoolean(context, "hotwords_custom_notification_switch", open);
    }

    /**
     * Start and end lists are paired by index. A missing or empty list, or lists of different
     * sizes, means no restriction and returns true. The current time is formatted to HH:mm and
     * parsed back, so it compares on the same day basis as the parsed bounds.
     */
    public static boolean isInTimeRange(ArrayList<String> timeStartList, ArrayList<String> timeEndList) {
        if (timeStartList == null || timeStartList.size() == 0 || timeEndList == null || timeEndList.size() == 0
                || timeStartList.size() != timeEndList.size()) {
            return true;
        }

        try {

            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String timeNow = sdf.format(new Date());
            Date target = sdf.parse(timeNow);
            for (int i = 0; i < timeStartList.size(); i++) {
                String timeStart = timeStartList.get(i);
                String timeEnd = timeEndList.get(i);
                Date start = sdf.parse(timeStart);
                Date end = sdf.parse(timeEnd);
                int compareTimeStart = target.compareTo(start);
                int compareTimeEnd = target.compareTo(end);
                // Start is inclusive and end exclusive. For example, at 13:05 the pair
                // "12:00"–"14:00" matches, while at 14:00 it does not.
                if (compareTimeStart >= 0 && compareTimeEnd < 0) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        // Reached when no pair matched, or when a parse error ended the scan early.
        return false;
    }

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Cancels the notification and collapses the shade first. It opens the APK only when
     * ApkFileChecker finds a file for the url; otherwise it returns quietly.
     */
    public static void openDownloadedApk(Context context, int id, String url, String downloadType) {
        cancelNotification(context, id);

        CustomNotificationHelper.collapseStatusBar(context);

        boolean isApkInstalled = ApkFileChecker.apkFileExists(context,  url );
        if (!isApkInstalled) {
            return;
        }

        HotwordsDownloadManager.getInstance().openApkFile(context, url, downloadType);
    }

    /**
     * Returns the stored counter and saves it plus one; the counter starts at 60004 when absent.
     * For example, the first call returns 60004 and stores 60005.
     */
    public static int nextNotificationId(Context context) {
        int ret = SharedPrefsHelper.getInt(context, "notification.id", 60004);
        SharedPrefsHelper.putInt(context, "notification.id", ret + 1);
        return ret;
    }

    /**
     * The per-notification timestamp is keyed by the decimal id alone, such as "60004".
     */
    private static void saveNotificationTime(Context context, int id, long time) {
        SharedPrefsHelper.putLong(context, "" + id, time);
    }

    /**
     * A stored value of 0 counts as absent, so the first call for an id saves the current time and
     * later calls return it unchanged.
     */
    public static long getNotificationTime(Context context, int id) {
        long saved = SharedPrefsHelper.getLong(context, "" + id, 0l);
        if (saved == 0) {
            saved = System.currentTimeMillis();
            saveNotificationTime(context, id, saved);
        }
        return saved;
    }

    /**
     * With allowZero set, a size of 0 or less shows the unknown-size string. Otherwise the
     * platform Formatter is used, and a trailing ".00B" or ".0B" is cut at the last dot, so
     * "12.00B" becomes "12B". With allowZero false, 0 is formatted normally.
     */
    public static String formatFileSize(Context mContext, long sizeBytes, boolean allowZero) {
        String fileSizeString = null;
        if (allowZero && sizeBytes <= 0) {
            fileSizeString = mContext.getResources().getString(HotwordsStringIds.hotwords_dialog_download_totalbytes_unknow);
        } else {
            fileSizeString = Formatter.formatFileSize(mContext, sizeBytes);
            if (fileSizeString.endsWith(".00B") || fileSizeString.endsWith(".0B")) {
                fileSizeString = fileSizeString.substring(0, fileSizeString.lastIndexOf(".")) + "B";
            }
        }
        return fileSizeString;
    }

    /**
     * When the device supports the big-image style, a matching big-image item is preferred if its
     * show_big_image_style flag is set. Otherwise, or when none matches, the regular list is
     * searched.
     */
    public static ConfigItem getCustomNotificationItem(Context context) {
        ConfigItem customItem = null;
        if (canShowBigImageStyle(context)) {
            ConfigItem bigImageItem = findBigImageItem(context);
            if (bigImageItem != null && bigImageItem.show_big_image_style) {
                customItem = bigImageItem;
            } else {
                customItem = findTargetItem(context);
            }
        } else {
            customItem = findTargetItem(context);
        }

        return customItem;
    }

    /**
     * Returns the first item in config order that has no avoid app installed and has at least one
     * target app installed. Each item skipped for an avoid app reports reason "1", so one call can
     * send several reports. The config must be non-null.
     */
    private static ConfigItem findTargetItem(Context context) {
        Config config = HotwordsConfigManager.getInstance(context).getConfig();
        ArrayList<ConfigItem> custom_notification_items = config.custom_notification_items;
        if (custom_notification_items != null && custom_notification_items.size() > 0) {
            for (ConfigItem item : custom_notification_items) {
                boolean hasAvoidAppInstalled = AppUtils2.isAnyPackageInstalled(context, item.avoid_apps);
                Logger.debug("custom", "hasAvoidAppInstalled = " + hasAvoidAppInstalled);
                if (hasAvoidAppInstalled) {
                    reportNotShown(context, item.id, "1");
                    continue;
                }

                boolean isTargetApp = AppUtils2.isAnyPackageInstalled(context, item.target_apps);
                Logger.debug("custom", "isTargetApp = " + isTargetApp);
                if (isTargetApp) {
                    return item;
                }
            }
        }

        return null;
    }


    /**
     * Same search as findTargetItem, over the big-image item list.
     */
    private static ConfigItem findBigImageItem(Context context) {
        Config config = HotwordsConfigManager.getInstance(context).getConfig();
        ArrayList<ConfigItem> custom_big_image_notification_items = config.custom_big_image_notification_items;
        if (custom_big_image_notification_items != null && custom_big_image_notification_items.size() > 0) {
            for (ConfigItem item : custom_big_image_notification_items) {
                boolean hasAvoidAppInstalled = AppUtils2.isAnyPackageInstalled(context, item.avoid_apps);
                Logger.debug("custom", "hasAvoidAppInstalled = " + hasAvoidAppInstalled);
                if (hasAvoidAppInstalled) {
                    reportNotShown(context, item.id, "1");
                    continue;
                }

                boolean isTargetApp = AppUtils2.isAnyPackageInstalled(context, item.target_apps);
                Logger.debug("custom", "isTargetApp = " + isTargetApp);
                if (isTargetApp) {
                    return item;
                }
            }
        }

        return null;
    }


    /**
     * Sends {"id": id} under the given event name; failures are swallowed.
     */
    public static void reportCustomPingback(Context context, String id, String infoId) {
        JSONObject value = new JSONObject();
        try {
            value.put("id", id);
            PingbackUtil.sendPingbackWithValue(context, infoId, value);

        } catch (Exception e) {
        }
    }

    /**
     * The id is left out when empty, so config-level failures report only the reason code.
     */
    private static void reportNotShown(Context context, String id, String reason) {
        JSONObject value = new JSONObject();
        try {
            if (!TextUtils.isEmpty(id)) {
                value.put("id", id);
            }
            value.put("reason", reason);
            PingbackUtil.sendPingbackWithValue(context, "PingbackCustomPushNotShown", value);
        } catch (Exception e) {
        }
    }

    /**
     * appid must parse as an int, as must push_id when present. A parse failure, including a null
     * appid, is caught and no pingback is sent. The client id comes from the "push_clientid"
     * preference and is added only when non-empty.
     */
    public static void reportPushShown(Context context, PushItem item, String shownId) {
        JSONObject value = new JSONObject();
        try {
            value.put("appid", Integer.parseInt(item.appid));
            if (!TextUtils.isEmpty(item.push_id)) {
                value.put("pushid", Integer.parseInt(item.push_id));
            }
            String cid = SharedPrefsHelper.getString(context, "push_clientid");
            Logger.info("show notification", "push_clientid = " + cid);
            if (!TextUtils.isEmpty(cid)) {
                value.put("cid", cid);
            }
            PingbackUtil.sendPingbackWithValue(context, shownId, value);
        } catch (Exception e) {
        }
    }

    /**
     * Sends the click pingback the same way as reportPushShown, swallowing parse failures.
     */
    public static void reportPushClick(Context mContext, String appid, String pushId, String cid) {
        Logger.info("click notification", "push_clientid = " + cid + ";appId=" + appid);
        JSONObject value = new JSONObject();
        try {
            value.put("appid", Integer.parseInt(appid));
            if (!TextUtils.isEmpty(pushId)) {
                value.put("pushid", Integer.parseInt(pushId));
            }

            if (!TextUtils.isEmpty(cid)) {
                value.put("cid", cid);
            }
            PingbackUtil.sendPingbackWithValue(mContext, "PingBackNotiClick", value);
        } catch (Exception e) {
        }

        // This extra count pingback is sent even when the click pingback failed, whenever
        // AppTypeChecker classifies appid as type six or type eight.
        boolean isMiniChannel = AppTypeChecker.isTypeSix(appid);
        boolean isIssueMiniChannel = AppTypeChecker.isTypeEight(appid);
        Logger.info("click notification", "appId = " + appid + ";isMiniChannel=" + isMiniChannel);
        if (isMiniChannel || isIssueMiniChannel) {
            PingbackSender2.send(mContext, "PingBackMiniPushActCount", String.valueOf(1));
        }
    }
}
