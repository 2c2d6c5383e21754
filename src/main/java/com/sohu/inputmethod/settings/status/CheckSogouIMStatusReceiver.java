package com.sohu.inputmethod.settings.status;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Target of the input method status check alarm (see SettingManager.cancelSogouStatusCheck):
 * on the check action it starts the status service, which does the check.
 */
public class CheckSogouIMStatusReceiver extends BroadcastReceiver {
    public static final String ACTION_CHECK_STATUS = "excute.check.sogou.status.action";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && ACTION_CHECK_STATUS.equals(intent.getAction())) {
            // Named by class name so this receiver builds apart from the service.
            Intent service = new Intent();
            service.setClassName(context, "com.sohu.inputmethod.settings.status.SogouStatusService");
            context.startService(service);
        }
    }
}
