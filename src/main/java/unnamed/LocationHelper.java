/*
 * Obtains a device location through the platform LocationManager and stores it as latitude and
 * longitude on a shared helper. requestLocation first reads the chosen provider's last known fix.
 * When the network provider is enabled, it also registers LocationUpdateListener for network
 * updates and schedules a 30-second message on LocationTimeoutHandler. The listener writes a fix
 * back into these fields, and the handler unregisters the listener if no fix arrives. Both
 * collaborators reach into the package-private fields directly.
 */
package unnamed;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;

import com.sohu.inputmethod.sogou.zui.SogouIME;

import java.util.List;

/**
 * Helper class to get the location info.
 */
public class LocationHelper
{
	/**
	 * Singleton set by getInstance; the Context of the first call is the one kept, and later
	 * contexts are ignored.
	 */
	public static LocationHelper instance;
	/**
	 * -1 marks "no fix yet"; resetLocation restores it at the start of each request.
	 */
	double latitude = -1;
	double longitude = -1;
	/**
	 * Set just before network updates are requested; the listener logs the time elapsed since
	 * then.
	 */
	long lastFixTime;
	LocationManager locationManager;
	private Context context;
	private int providerType = 0; // 1: GPS; 2: NETWORK; 4: PASSIVE
	Handler timeoutHandler = new LocationTimeoutHandler(this);
	LocationListener locationListener = new LocationUpdateListener(this);

	public LocationHelper(Context context)
	{
		this.context = context;
		locationManager = (LocationManager) this.context
				.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * Lazily creates the instance without synchronization, so it returns whichever instance was
	 * assigned first on this thread.
	 */
	public static LocationHelper getInstance(Context context)
	{
		if (instance == null)
			instance = new LocationHelper(context);
		return instance;
	}

	public double getLongitude()
	{
		return longitude;
	}

	public double getLatitude()
	{
		return latitude;
	}

	/**
	 * 1: GPS provider <br/>
	 * 2: NETWORK provider <br/>
	 * 4: PASSIVE provider <br/>
	 */
	public int getProviderType()
	{
		return providerType;
	}

	public boolean isNetworkEnabled()
	{
		boolean networkEnable = locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		log("networkEnable = " + networkEnable);
		return networkEnable;
	}

	/**
	 * Reads the last known location and, when the network provider is enabled,
	 * requests location updates from it.
	 * 
	 * @return false while a network location update is pending, true otherwise
	 */
	public boolean requestLocation()
	{
		// Clears any previous coordinates, so a request that finds no last known location leaves
		// -1 values.
		resetLocation();
		boolean result = true;
		try
		{
			String providerName = chooseProvider();

			if (providerName != null)
			{
				if (providerName.equals(LocationManager.GPS_PROVIDER))
				{
					providerType = 1;
				} else if (providerName
						.equals(LocationManager.NETWORK_PROVIDER))
				{
					providerType = 2;
				} else if (providerName
						.equals(LocationManager.PASSIVE_PROVIDER))
				{
					providerType = 4;
				}
				// Drops any earlier registration of the same listener before a new one may be
				// added, so at most one update request is active.
				locationManager.removeUpdates(locationListener);
				if (isNetworkEnabled())
				{
					// Records the current time as the input-method instance's last commit time
					// before the location work starts.
					SogouIME.instance.setLastCommitTime(System
							.currentTimeMillis());
					Location lastLocation = locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					if (lastLocation != null)
					{
						latitude = lastLocation.getLatitude();
						longitude = lastLocation.getLongitude();
						log("network last known location :  latitude = "
								+ latitude);
						log("network last known location :  longitude = "
								+ longitude);
					}

					lastFixTime = System.currentTimeMillis();
					log("requestLocationUpdates start:" + lastFixTime);
					// Asks for network updates at least 1000 ms apart with a minimum distance of 0
					// m; the listener unregisters itself after the first non-null fix.
					locationManager.requestLocationUpdates(
							LocationManager.NETWORK_PROVIDER, 1000, 0,
							locationListener);
					// Cancels any earlier pending timeout so that only one 30-second deadline is
					// outstanding.
					timeoutHandler.removeMessages(0);
					timeoutHandler.sendEmptyMessageDelayed(0, 30000);
					result = false;
				} else
				{
					// The passive and GPS paths only read the last known fix and schedule the
					// timeout; they register no listener, so result stays true.
					if (providerName.equals(LocationManager.PASSIVE_PROVIDER))
					{
						SogouIME.instance.setLastCommitTime(System
								.currentTimeMillis());
						Location lastLocation = locationManager
								.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
						timeoutHandler.removeMessages(0);
						timeoutHandler.sendEmptyMessageDelayed(0, 30000);
						if (lastLocation != null)
						{
							latitude = lastLocation.getLatitude();
							longitude = lastLocation.getLongitude();
							log("passive last known location :  latitude = "
									+ latitude);
							log("passive last known location :  longitude = "
									+ longitude);
						}

					} else if (providerName.equals(LocationManager.GPS_PROVIDER))
					{
						SogouIME.instance.setLastCommitTime(System
								.currentTimeMillis());
						Location lastLocation = locationManager
								.getLastKnownLocation(LocationManager.GPS_PROVIDER);
						timeoutHandler.removeMessages(0);
						timeoutHandler.sendEmptyMessageDelayed(0, 30000);
						if (lastLocation != null)
						{
							latitude = lastLocation.getLatitude();
							longitude = lastLocation.getLongitude();
							log("GPS last known location :  latitude = "
									+ latitude);
							log("GPS last known location :  longitude = "
									+ longitude);
						}
					}
				}
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Forces the timeout now: the handler receives message 0 at once and removes the update
	 * listener.
	 */
	public void onTimeout()
	{
		timeoutHandler.removeMessages(0);
		timeoutHandler.sendEmptyMessage(0);
	}

	/**
	 * Logs the enabled providers and all providers, then asks for the best enabled provider with
	 * fine accuracy and low power. It returns null when no enabled provider qualifies.
	 */
	public String chooseProvider()
	{
		/* get the enabled Providers First */
		List<String> providers = locationManager.getProviders(true);
		log("enabled providers :" + providers.size());
		for (int i = 0; i < providers.size(); ++i)
		{
			log("\t" + providers.get(i));
		}
		/* get all of providers */
		List<String> allProviders = locationManager.getAllProviders();
		log("all providers :" + allProviders.size());
		for (int i = 0; i < allProviders.size(); ++i)
		{
			log("\t" + allProviders.get(i));
		}

		/* get the best provider */
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		String providerName = locationManager.getBestProvider(criteria, true);
		if (providerName == null)
		{
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			providerName = locationManager.getBestProvider(criteria, true);
		}

		log("got provider : " + providerName);
		return providerName;
	}

	public void resetLocation()
	{
		latitude = -1;
		longitude = -1;
		providerType = 0;
	}

	/** Debug logging; does nothing. */
	public void log(String msgLine)
	{
	}
}
