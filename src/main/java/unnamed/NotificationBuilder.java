/*
 * Collects notification settings through chainable setters, keeping some directly on a template
 * Notification and others in fields. It then hands itself to the strategy in
 * NotificationBuilderHolder, which reads the package-private fields. Setters only record values,
 * and nothing is checked until build.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

import java.util.ArrayList;

public class NotificationBuilder {
    /**
     * Template that setters write directly into: icon, when, sound, ticker, delete intent,
     * defaults and flags.
     */
    Notification notification;
    Context context;
    CharSequence contentText;
    Bitmap largeIcon;
    NotificationStyle style;
    PendingIntent contentIntent;
    RemoteViews contentView;
    PendingIntent fullScreenIntent;
    int number;
    boolean indeterminate;
    boolean usesChronometer;
    CharSequence subText;
    CharSequence contentInfo;
    CharSequence contentTitle;
    int progressMax;
    int priority;
    int progress;

    ArrayList<NotificationAction> actions = new ArrayList<>();

    public NotificationBuilder(Context context) {
        notification = new Notification();
        this.context = context;
        // When defaults to construction time; setWhen overrides it.
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = -1;
        priority = 0;//PRIORITY_DEFAULT
    }

    public NotificationBuilder setSmallIcon(int resId) {
        notification.icon = resId;
        return this;
    }

    public NotificationBuilder setContentTitle(CharSequence contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    public NotificationBuilder setContentText(CharSequence contentText) {
        this.contentText = contentText;
        return this;
    }

    public NotificationBuilder setContentInfo(CharSequence info){
        this.contentInfo = info;
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent intent){
        this.contentIntent = intent;
        return this;
    }

    public NotificationBuilder setDeleteIntent(PendingIntent intent) {
        notification.deleteIntent = intent;
        return this;
    }

    public NotificationBuilder setTicker(CharSequence tickerText) {
        notification.tickerText = tickerText;
        return this;
    }

    public NotificationBuilder setLargeIcon(Bitmap icon) {
        this.largeIcon = icon;
        return this;
    }

    public NotificationBuilder setSound(Uri sound) {
        notification.sound = sound;
        // Whenever a sound is given, the stream type is reset to the same -1 that the constructor
        // sets.
        notification.audioStreamType = -1;
        return this;
    }

    public NotificationBuilder setOngoing(boolean ongoing) {
        setFlag(Notification.FLAG_ONGOING_EVENT, ongoing);
        return this;
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
        return this;
    }

    /**
     * Changes only the mask bits: setOngoing(true) then setAutoCancel(true) leaves both bits set,
     * and a later setOngoing(false) clears just the ongoing bit.
     */
    private void setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
    }

    public NotificationBuilder setWhen(long when) {
        notification.when = when;
        return this;
    }

    public NotificationBuilder setDefaults(int defaults) {
        notification.defaults = defaults;
        return this;
    }

    public NotificationBuilder setContent(RemoteViews views) {
        this.contentView = views;
        return this;
    }

    public NotificationBuilder setPriority(int pri){
        this.priority = pri;
        return this;
    }

    /**
     * setStyle and NotificationStyle.attach call each other, and the identity checks end the loop:
     * setStyle(s) stores s and calls s.attach(this), which stores this and calls setStyle(s)
     * again, which finds s already stored and returns. Passing null clears the style without
     * calling attach.
     */
    public NotificationBuilder setStyle(NotificationStyle style){
        if(this.style != style){
            this.style = style;
            if(this.style != null){
                this.style.attach(this);
            }
        }
        return this;
    }


    /**
     * Returns null when no strategy was chosen, below Jelly Bean, so callers must handle a null
     * Notification.
     */
    public Notification build() {
        return NotificationBuilderHolder.impl != null ? NotificationBuilderHolder.impl.build(this) : null;
    }
}
