/*
 * Checks that SystemReceiver, given ACTION_PACKAGE_REMOVED for a package, drops that package's key
 * from the push_service_setting_bind preferences.
 */
package com.evrovan.udp.push;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A package-removed broadcast reaching the push client's system receiver (its boot start runs in
 * PushConnectionTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SystemReceiverPushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void removedPackageIsNoLongerBound() {
        // commit writes synchronously, so the binding exists before the receiver runs.
        app.getSharedPreferences("push_service_setting_bind", Context.MODE_PRIVATE).edit()
                .putBoolean("org.example.other", true).commit();
        // The receiver is called directly, with the package name carried in the package: data Uri.
        new SystemReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED,
                Uri.parse("package:org.example.other")));

        assertFalse(app.getSharedPreferences("push_service_setting_bind", Context.MODE_PRIVATE)
                .contains("org.example.other"));
    }
}
