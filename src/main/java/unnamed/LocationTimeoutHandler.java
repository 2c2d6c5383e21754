/*
 * Handles the timeout for a pending location request: message 0, sent 30 seconds after a request
 * or at once by onTimeout, unregisters the owner's update listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class LocationTimeoutHandler extends Handler
{
	final LocationHelper owner;

	LocationTimeoutHandler(LocationHelper helper)
	{
		super();
		owner = helper;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 0:
			owner.locationManager.removeUpdates(owner.locationListener);
			break;

		}
	}
}
