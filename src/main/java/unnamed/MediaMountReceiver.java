/*
 * Broadcast receiver for storage changes. Eject, mounted and unmounted actions each post message 5
 * to CellDictManager's handler after 2000 ms, and other actions are ignored. The delay gives the
 * storage time to settle before the handler starts its background rescan thread.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MediaMountReceiver extends BroadcastReceiver {
	final CellDictManager owner;

	MediaMountReceiver(CellDictManager owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(Intent.ACTION_MEDIA_EJECT)) {
			owner.handler.sendEmptyMessageDelayed(5, 2000);
		} else if (action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
			owner.handler.sendEmptyMessageDelayed(5, 2000);
		} else if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)) {
			owner.handler.sendEmptyMessageDelayed(5, 2000);
		}
	}
}
