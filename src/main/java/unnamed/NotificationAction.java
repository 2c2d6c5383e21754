/*
 * Holds one action's icon, title and intent, passed to addAction.
 */
package unnamed;

import android.app.PendingIntent;

public class NotificationAction {
    public int icon;
    public CharSequence title;
    public PendingIntent contentIntent;
}
