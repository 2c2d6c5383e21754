/*
 * Static helpers for the software update notification. showUpdateNotification builds an Intent for
 * AutoUpgradeReceiver carrying the upgrade extras and shows it through CustomNotification under
 * NOTIFICATION_ID. The cancel methods remove notifications through NotificationManager. isShowing
 * is a shared static flag that only the show and cancel-update methods change. A static
 * initializer looks up NotificationManager's notify and cancel methods by reflection when the
 * class loads.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.ui.CustomNotification;
import com.sohu.inputmethod.sogou.zui.R;

import java.lang.reflect.Method;

public class UpdateNotifier
{

    public UpdateNotifier()
    {
    }

    /**
     * Clears isShowing whether or not a notification with NOTIFICATION_ID is present.
     */
    public static void cancelUpdateNotification(Context context)
    {
        NotificationManager notificationmanager = (NotificationManager)context.getSystemService("notification");
        notificationmanager.cancel(NOTIFICATION_ID);
        isShowing = false;
    }

    /**
     * cancelAll also removes the update notification but leaves isShowing set.
     */
    public static void cancelAllNotifications(Context context)
    {
        NotificationManager notificationmanager = (NotificationManager)context.getSystemService("notification");
        notificationmanager.cancelAll();
    }

    /**
     * Cancels only id 8; isShowing is unchanged.
     */
    public static void cancelSecondaryNotification(Context context)
    {
        NotificationManager notificationmanager = (NotificationManager)context.getSystemService("notification");
        notificationmanager.cancel(8);
    }

    /**
     * tips is the tip text. If it is null or empty, a string resource is shown instead and no tips
     * extra is added. The url, type and md5 extras are added even when null.
     */
    public static void showUpdateNotification(Context context, String tips, String url, String type, String apkMd5)
    {
        NotificationManager notificationmanager = (NotificationManager)context.getSystemService("notification");
        Intent intent = new Intent(context, AutoUpgradeReceiver.class);
        intent.setAction("sogou.action.newsoftware");
        if(tips == null || tips.equals(""))
            tips = context.getString(R.string.update_notifier_04a1);
        else
            intent.putExtra("sogou.upgrade.tips", tips);
        intent.putExtra("sogou.upgrade.url", url);
        intent.putExtra("sogou.upgrade.type", type);
        intent.putExtra("sogou.upgrade.apkmd5", apkMd5);
        PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The flag is set before the notification is shown, so it reads true even if
        // showIntentNotification throws. The resolved tips text is passed to CustomNotification
        // twice, with the update_notifier_05da string between the two.
        isShowing = true;
        (new CustomNotification(context, intent)).showIntentNotification(NOTIFICATION_ID, tips, context.getString(R.string.update_notifier_05da), tips, "", R.drawable.logo_large, R.drawable.logo_small, intent);
    }

    /**
     * String.hashCode is fixed by the language, so this id is the same on every run, and
     * cancelUpdateNotification removes what showUpdateNotification posted.
     */
    public static final int NOTIFICATION_ID = "softwareupdatenotificationid".hashCode();
    /**
     * Public and static, so any code in the process can read or change it.
     */
    public static boolean isShowing = false;
    private static Method notifyMethod;
    private static Method cancelMethod;

    static 
    {
        // The tagged notify(String, int, Notification) and cancel(String, int) are tried first. If
        // either lookup fails, both fields are looked up again in their int-only forms, and a
        // second failure only prints its stack trace.
        if(notifyMethod == null || cancelMethod == null)
            try
            {
                notifyMethod = NotificationManager.class.getMethod("notify", new Class[] {
                    String.class, Integer.TYPE, Notification.class
                });
                cancelMethod = NotificationManager.class.getMethod("cancel", new Class[] {
                    String.class, Integer.TYPE
                });
            }
            catch(NoSuchMethodException nosuchmethodexception)
            {
                nosuchmethodexception.printStackTrace();
                try
                {
                    notifyMethod = NotificationManager.class.getMethod("notify", new Class[] {
                        Integer.TYPE, Notification.class
                    });
                    cancelMethod = NotificationManager.class.getMethod("cancel", new Class[] {
                        Integer.TYPE
                    });
                }
                catch(NoSuchMethodException nosuchmethodexception1)
                {
                    nosuchmethodexception1.printStackTrace();
                }
            }
    }
}
