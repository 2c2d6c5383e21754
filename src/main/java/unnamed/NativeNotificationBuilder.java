/*
 * Wraps one platform Notification.Builder. The constructor fills it from a template Notification
 * plus values passed separately, addAction and the style setters add to it, and build produces the
 * result. Each platform Style constructed on b registers itself with b, so when more than one
 * style setter is called the last one wins.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

/**
 * 真正持有和操作 Notification.Builder 的对象
 * */
class NativeNotificationBuilder {
    private Notification.Builder b;

    public NativeNotificationBuilder(Context context, Notification n,
                                     CharSequence contentTitle, CharSequence contentText, CharSequence info,
                                     RemoteViews contentView, int number,
                                     PendingIntent contentIntent,
                                     PendingIntent fullScreenIntent, Bitmap largeIcon,
                                     int progressMax, int progress, boolean progressIndeterminate,
                                     boolean useChronometer,int priority,CharSequence sbuText) {

        // Time, icon, sound, vibration, lights, defaults and delete intent come from n. The flag
        // bits become booleans: flags holding ongoing and auto-cancel but not only-alert-once give
        // setOngoing(true), setAutoCancel(true) and setOnlyAlertOnce(false), and the high-priority
        // bit becomes setFullScreenIntent's second argument.
        b = new Notification.Builder(context)
                .setWhen(n.when)
                .setSmallIcon(n.icon, n.iconLevel)
                .setContent(n.contentView)
                .setTicker(n.tickerText,contentView)
                .setSound(n.sound, n.audioStreamType)
                .setVibrate(n.vibrate)
                .setLights(n.ledARGB, n.ledOnMS, n.ledOffMS)
                .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(n.defaults)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(sbuText)
                .setContentInfo(info)
                .setContentIntent(contentIntent)
                .setDeleteIntent(n.deleteIntent)
                .setFullScreenIntent(fullScreenIntent,(n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(largeIcon)
                .setNumber(number)
                .setUsesChronometer(useChronometer)
                .setPriority(priority)
                .setProgress(progressMax,progress,progressIndeterminate);
    }

    public void addAction(int icon, CharSequence title, PendingIntent intent){
        b.addAction(icon, title, intent);
    }

    /**
     * showTitle gates only the summary text, while the big content title is always set; no field
     * keeps the style because constructing it on b registers it there.
     */
    public void setBigTextStyle(CharSequence title, boolean showTitle,CharSequence summary, CharSequence bigText){
        Notification.BigTextStyle ds =  new Notification.BigTextStyle(b).setBigContentTitle(title).bigText(bigText);
        if(showTitle){
            ds.setSummaryText(summary);
        }
    }

    /**
     * large becomes the expanded picture and icon the big large icon; when showIcon is false,
     * bigLargeIcon is never called.
     */
    public void setBigPictureStyle(CharSequence title, boolean showTitle, CharSequence summary, Bitmap large, Bitmap icon,boolean showIcon){
        Notification.BigPictureStyle style = new Notification.BigPictureStyle(b).setBigContentTitle(title).bigPicture(large);
        if(showIcon){
            style.bigLargeIcon(icon);
        }
        if(showTitle){
            style.setSummaryText(summary);
        }
    }

    /**
     * lines must not be null; each entry becomes one inbox line in list order, and an empty list
     * adds none.
     */
    public void setInboxStyle(CharSequence title,boolean showTitle,CharSequence summary,ArrayList<CharSequence> lines){

        Notification.InboxStyle style = new Notification.InboxStyle(b).setBigContentTitle(title);
        if(showTitle){
            style.setSummaryText(summary);
        }
        for(CharSequence s : lines){
            style.addLine(s);
        }
    }

    /**
     * Each call builds a new Notification from b's current state.
     */
    public Notification build() {
        return b.build();
    }
}
