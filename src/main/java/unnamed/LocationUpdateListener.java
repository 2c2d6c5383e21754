/*
 * Receives location updates for LocationHelper and copies each non-null fix's coordinates into the
 * helper's fields. After a fix it cancels both the pending timeout and further updates, so one
 * request stores at most one update. The provider branches differ only in their log text, and the
 * provider status callbacks only log.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

class LocationUpdateListener implements LocationListener
{
	final LocationHelper owner;

	LocationUpdateListener(LocationHelper helper)
	{
		owner = helper;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		owner.log("onLocationChanged");
		owner.log("location is null?" + (location == null));
		owner.log("getLocation cost: "
				+ (System.currentTimeMillis() - owner.lastFixTime));
		// A null location changes nothing, and the timeout stays pending.
		if (location != null)
		{
			if (location.getProvider().equals(LocationManager.PASSIVE_PROVIDER))
			{
				owner.latitude = location.getLatitude();
				owner.longitude = location.getLongitude();
				owner.log("passive latitude = " + owner.latitude);
				owner.log("passive longitude = " + owner.longitude);
			} else if (location.getProvider().equals(
					LocationManager.NETWORK_PROVIDER))
			{
				owner.latitude = location.getLatitude();
				owner.longitude = location.getLongitude();
				owner.log("network latitude = " + owner.latitude);
				owner.log("network longitude = " + owner.longitude);
			} else
			{
				owner.latitude = location.getLatitude();
				owner.longitude = location.getLongitude();
				owner.log("other latitude = " + owner.latitude);
				owner.log("other longitude = " + owner.longitude);
			}
			// Removing message 0 first stops the timeout handler from firing later for a request
			// that has already been satisfied.
			owner.timeoutHandler.removeMessages(0);
			owner.locationManager.removeUpdates(this);
		}
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		owner.log("onProviderDisabled");
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		owner.log("onProviderEnabled");
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		owner.log("onStatusChanged");
	}
}
