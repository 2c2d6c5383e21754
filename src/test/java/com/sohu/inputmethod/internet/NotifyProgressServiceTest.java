/*
 * Starts the progress service with notification id 7 and checks the notification it posts after
 * each command. It then checks that destroying the service removes that notification. progress()
 * builds the start intent with the total and downloaded sizes.
 */
package com.sohu.inputmethod.internet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

/** The progress service keeps a transfer's progress in the status bar until it is stopped. */
@RunWith(RobolectricTestRunner.class)
public class NotifyProgressServiceTest {

    private static Intent progress(Context context, int total, int done) {
        return new Intent(context, NotifyProgressService.class)
                .putExtra("notificationid", 7).putExtra("totalsize", total).putExtra("downloadsize", done);
    }

    @Test
    public void showsEachStepOfTheTransferAndTakesItAwayWhenStopped() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

        ServiceController<NotifyProgressService> service =
                Robolectric.buildService(NotifyProgressService.class, progress(context, 2 << 20, 1 << 20)).create().startCommand(0, 1);
        Notification shown = notifications.getNotification(7);
        assertEquals("1.0M/2.0M", shadowOf(shown).getContentTitle());
        assertEquals("50%", shadowOf(shown).getContentText());
        // The bar's progress over its max works out to the same 50 percent.
        assertEquals(50, shadowOf(shown).getProgress() * 100 / shadowOf(shown).getMax());

        // a size the server didn't tell: bytes so far, no percent, an open-ended bar
        service.withIntent(progress(context, -1, 512 * 1024)).startCommand(0, 2);
        shown = notifications.getNotification(7);
        assertEquals("512.0K", shadowOf(shown).getContentTitle());
        assertEquals("", shadowOf(shown).getContentText());
        assertEquals(true, shadowOf(shown).isIndeterminate());

        // Destroying the service clears notification 7.
        service.destroy();
        assertNull(notifications.getNotification(7));
    }
}
