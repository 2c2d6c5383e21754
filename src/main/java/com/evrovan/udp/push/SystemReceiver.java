/*
 * Responds to system broadcasts: boot completed, user present and connectivity changes each call
 * PushManager.register with both flags false, while a package removal passes the removed package's
 * name to PushManager.onPackageRemoved. An Exception thrown by these calls is recorded and then
 * reported through ExceptionReporter, so it does not escape onReceive.
 */
package com.evrovan.udp.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import unnamed.ExceptionReporter;
import unnamed.PushManager;

public class SystemReceiver extends BroadcastReceiver {
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        try {
            if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                PushManager.register(context, false, false);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                PushManager.register(context, false, false);
            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                PushManager.register(context, false, false);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                // For a package broadcast, the scheme-specific part of the data URI is the package
                // name.
                PushManager.onPackageRemoved(context, intent.getData().getSchemeSpecificPart());
            }
        } catch (Exception e) {
            ExceptionReporter.record(context, ExceptionReporter.wrap(0, ExceptionReporter.stackTrace(e)));
            ExceptionReporter.report(context, ExceptionReporter.wrap(0, ExceptionReporter.stackTrace(e))); 
        }
    }
}
