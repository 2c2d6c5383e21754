/*
 * Receiver for screen-on broadcasts: it logs the event and schedules a ScreenOnCheckTask on the
 * service's handler to run 2000 ms later.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sohu.inputmethod.settings.status.SogouStatusService;

public class ScreenOnReceiver extends BroadcastReceiver {
    final SogouStatusService service;

    public ScreenOnReceiver(SogouStatusService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SogouStatusService.log(service, "onReceive mScreenOnReceiver");
        // If the service has no handler, the event is only logged and no check is scheduled.
        if (SogouStatusService.getHandler(service) != null) {
            SogouStatusService.getHandler(service).postDelayed(new ScreenOnCheckTask(this),
                    2000);
        }
    }
}
