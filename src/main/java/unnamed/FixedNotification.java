/*
 * Builds and posts one ongoing notification under a fixed id. It shows a hot keyword in a custom
 * RemoteViews layout, with an optional right-hand bitmap. The constructor prepares the layout and
 * builder. show fills in the keyword and sets click handlers on several views. update cancels the
 * current notification and rebuilds the layout and builder from scratch before posting again.
 * Every click becomes a broadcast to the fixed-notification receiver, told apart by intent action.
 * Any exception in show or update is swallowed, so callers never see a failure.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.RemoteViews;

import java.net.URLEncoder;

import sogou.mobile.explorer.hotwords.fixednotification.HotwordsFixedNotificationReceiver;

public class FixedNotification {
    /**
     * Fixed at 60002. It is both the notify/cancel id and the request code of every PendingIntent,
     * so each show or update replaces the same notification.
     */
    private int notificationId;
    private Notification.Builder builder;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private Notification notification;

    /**
     * API 16 is the level that added setPriority and build on Notification.Builder.
     */
    @TargetApi(16)
    public FixedNotification(Context context) {
            buildRemoteViews(context);

            notificationId = 60002;
            builder = new Notification.Builder(context);
            builder.setContent(remoteViews);
            builder.setPriority(Notification.PRIORITY_MAX);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Does nothing for a null or empty keyword. Otherwise it posts under notificationId, replacing
     * any notification already shown with that id.
     */
    public void show(Context context, String hotWordKeyWord, Bitmap bitmap) {
        try {
            Logger2.debug("fixed notification","hotword keyword = " + hotWordKeyWord);
            if (TextUtils.isEmpty(hotWordKeyWord)) {
                return;
            }
            builder.setSmallIcon(DrawableIds.hotwords_fixed_notification_logo_small);
            notification = builder.build();
            // Assigning flags replaces any the builder set. Ongoing plus no-clear keeps the
            // notification from being swiped or cleared away by the user.
            notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
            notification.when = 1;

                remoteViews.setOnClickPendingIntent(ViewIdRes.hotwords_fixed_notification_setting, settingClickIntent(context, notificationId));
                setKeywordText(ViewIdRes.hotwords_fixed_notification_keyword,hotWordKeyWord);
                // buildSearchUrl returns null when encoding fails. In that case the keyword text
                // is still shown, but the keyword view gets no search click handler.
                if (!TextUtils.isEmpty(buildSearchUrl(hotWordKeyWord))) {
                    remoteViews.setOnClickPendingIntent(ViewIdRes.hotwords_fixed_notification_keyword, searchClickIntent(context, notificationId, buildSearchUrl(hotWordKeyWord), hotWordKeyWord));
                }
                remoteViews.setOnClickPendingIntent(ViewIdRes.hotwords_fixed_notification_left_icon_layout, refreshClickIntent(context, notificationId));
                remoteViews.setOnClickPendingIntent(ViewIdRes.hotwords_fixed_notification_right_icon, logoClickIntent(context, notificationId));
                if (bitmap != null) {
                    remoteViews.setImageViewBitmap(ViewIdRes.hotwords_fixed_notification_right_icon, bitmap);
                }

            getNotificationManager(context).notify(notificationId, notification);
        } catch (Exception e) {
        }
    }

    /**
     * Fetches the system service again only when the cached manager is null, so the field is
     * filled on first use.
     */
    private NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Replaces remoteViews with a fresh inflation of the layout. On devices the legacy check
     * flags, the root view's background is set by calling setBackgroundResource through setInt.
     */
    private void buildRemoteViews(Context context) {
        remoteViews = new RemoteViews(context.getPackageName(), HotwordsLayouts.hotwords_fixed_notification_view);
        if (HotwordsUtils.isLegacyDevice(context)) {
            remoteViews.setInt(ViewIdRes.hotwords_fixed_notification_view, "setBackgroundResource", HotwordsColorIds.hotwords_fixed_notification_bg);
        }
    }

    /**
     * Unlike show, this cancels the old notification and recreates the layout, builder and
     * notification. The search intent becomes the whole notification's content intent, and no
     * separate settings, refresh or logo click handlers are set here.
     */
    public void update(Context context,String hotWordKeyWord, Bitmap bitmap){
        try {
            Logger2.debug("fixed notification","hotword keyword = " + hotWordKeyWord);
            if (TextUtils.isEmpty(hotWordKeyWord)) {
                return;
            }
            getNotificationManager(context).cancel(notificationId);
            buildRemoteViews(context);
            builder = new Notification.Builder(context);
            builder.setContent(remoteViews);
            builder.setPriority(Notification.PRIORITY_MAX);
            builder.setSmallIcon(DrawableIds.hotwords_fixed_notification_logo_small);
            notification = null;
            notification = builder.build();
            notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
            notification.when = 1;
            setKeywordText(ViewIdRes.hotwords_fixed_notification_keyword,hotWordKeyWord);
            // There is no emptiness check on the URL here, so a failed encoding puts a null url
            // extra into the search intent.
            notification.contentIntent = searchClickIntent(context, notificationId, buildSearchUrl(hotWordKeyWord), hotWordKeyWord);
            if (bitmap != null) {
                remoteViews.setImageViewBitmap(ViewIdRes.hotwords_fixed_notification_right_icon, bitmap);
            }
            getNotificationManager(context).notify(notificationId, notification);
        } catch (Exception e) {
        }
    }

    /**
     * All four intent builders share the request code notificationId but differ in action, so the
     * system keeps them as separate PendingIntents. FLAG_UPDATE_CURRENT then swaps in the latest
     * url and keyword extras on an existing search intent.
     */
    private PendingIntent searchClickIntent(Context context, int notificationId, String url, String hotKeyWord) {
        Intent intent = new Intent();
        intent.setAction("sogou.mobile.explorer.hotwords.action.fixed.notification.search.click");
        intent.setClassName(context, HotwordsFixedNotificationReceiver.class.getName());
        intent.putExtra("sogou.mobile.explorer.hotwords.action.fixed.notification.search.params.url", url);
        intent.putExtra("sogou.mobile.explorer.hotwords.action.fixed.notification.search.params.keyword", hotKeyWord);
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

    }

    private static PendingIntent settingClickIntent(Context context, int notificationId) {
        Intent intent = new Intent();
        intent.setAction("sogou.mobile.explorer.hotwords.action.fixed.notification.setting.click");
        intent.setClassName(context, HotwordsFixedNotificationReceiver.class.getName());
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent logoClickIntent(Context context, int notificationId) {
        Intent intent = new Intent();
        intent.setAction("sogou.mobile.explorer.hotwords.action.fixed.notification.logo.click");
        intent.setClassName(context, HotwordsFixedNotificationReceiver.class.getName());
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static PendingIntent refreshClickIntent(Context context,int notificationId) {
        Intent intent = new Intent();
        intent.setAction("sogou.mobile.explorer.hotwords.action.fixed.notification.refresh.click");
        intent.setClassName(context, HotwordsFixedNotificationReceiver.class.getName());
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Encodes the keyword as UTF-8 into the query of a fixed search address that carries two
     * constant parameters, and returns null if encoding throws. For example, a space in the
     * keyword becomes a plus sign in the query.
     */
    private String buildSearchUrl(String key) {
        String url= null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("http://m.evrovan.com/web/searchList.jsp?keyword=").append(URLEncoder.encode(key, "UTF-8")).append("&pid=PID_PLACEHOLDER&v=5");
            url = sb.toString();
        } catch (Exception e) {
        }
        return url;
    }


    private void setKeywordText(int viewid, String keyword){
        remoteViews.setTextViewText(viewid, keyword);
    }
}
