/*
 * Message handler for the status service: message 102 re-registers the screen-on receiver, and
 * message 101 passes arg1 to SogouStatusService.updateStatus.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.settings.status.SogouStatusService;

public class StatusHandler extends Handler {
	final SogouStatusService service;

	public StatusHandler(SogouStatusService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 102: {
				// Removing queued copies of the same message collapses repeated requests into this
				// one run.
				StatusHandler.this.removeMessages(102);
				try {
					// Unregistering first keeps the receiver from being registered twice. The
					// exception thrown for a receiver that is not registered is ignored.
					service.unregisterReceiver(SogouStatusService.getScreenOnReceiver(service));
				} catch (Exception e) {
				}
				service.registerReceiver(
						SogouStatusService.getScreenOnReceiver(service),
						new IntentFilter(Intent.ACTION_SCREEN_ON));
				break;
			}
			case 101: {
				StatusHandler.this.removeMessages(101);
				SogouStatusService.updateStatus(service, msg.arg1);
				break;
			}
		}
	}
}
