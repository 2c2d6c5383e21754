package com.evrovan.udp.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Boot and package-removed broadcasts reaching the push client's system receiver. */
@RunWith(RobolectricTestRunner.class)
public class SystemReceiverPushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootStartsPushService() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The start request goes through the push receiver, which hands it to the push service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());
        assertEquals("com.evrovan.pushservice.action.METHOD", started.getAction());
        assertEquals("start_push", started.getStringExtra("method"));
        assertEquals(app.getPackageName(), started.getStringExtra("package"));
        assertFalse(started.getBooleanExtra("direct_connect", true));
    }

    @Test
    public void removedPackageIsNoLongerBound() {
        app.getSharedPreferences("push_service_setting_bind", Context.MODE_PRIVATE).edit()
                .putBoolean("org.example.other", true).commit();
        new SystemReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:org.example.other")));

        assertFalse(app.getSharedPreferences("push_service_setting_bind", Context.MODE_PRIVATE)
                .contains("org.example.other"));
    }
}
