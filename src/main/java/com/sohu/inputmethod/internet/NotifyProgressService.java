package com.sohu.inputmethod.internet;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.sohu.inputmethod.settings.ui.CustomNotification;

import java.util.Locale;

/**
 * Keeps a transfer's progress in the status bar while transfers run: each start updates the
 * notification from the intent's "notificationid", "totalsize" and "downloadsize", and stopping
 * the service takes it away. Also formats progress for the other download notifications.
 */
public class NotifyProgressService extends Service {
    private int notificationId = -1;

    /** Percent done, e.g. "45%"; empty while the size is unknown (-1 or 0). */
    public static String getProgressText(int total, int done) {
        return CustomNotification.getDownloadingText(total, done);
    }

    /** Bytes done of the whole, e.g. "1.2M/3.4M"; just the bytes done while the size is unknown. */
    public static String formatProgress(int total, int done) {
        return total <= 0 ? size(done) : size(done) + "/" + size(total);
    }

    private static String size(int bytes) {
        if (bytes >= 1024 * 1024) {
            return String.format(Locale.US, "%.1fM", bytes / 1048576f);
        }
        return String.format(Locale.US, "%.1fK", bytes / 1024f);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            notificationId = intent.getIntExtra("notificationid", notificationId);
            int total = intent.getIntExtra("totalsize", -1);
            int done = intent.getIntExtra("downloadsize", 0);
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(formatProgress(total, done))
                    .setContentText(getProgressText(total, done))
                    .setProgress(Math.max(total, 0), done, total <= 0)
                    .setOngoing(true)
                    .build();
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
