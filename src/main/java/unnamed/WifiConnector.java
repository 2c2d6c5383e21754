/*
 * Connects the device to the Wi-Fi network described by a scanned result. connect maps the
 * encryption string to a NetworkType, turns Wi-Fi on and passes WifiCredentials to
 * connectWithCredentials, which picks the open, WPA or WEP builder. Each builder fills a
 * WifiConfiguration, and applyConfiguration then replaces any saved network with the same SSID,
 * adds and enables the new one and asks for reassociation. The methods share wifiManager and
 * lastNetworkId, so connect must run first.
 */
package unnamed;

import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.google.zxing.client.result.WifiParsedResult;
import com.sohu.inputmethod.dimensionalbarcode.result.ResultActivity;
import com.sohu.inputmethod.sogou.zui.R;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class WifiConnector {
	private int attemptCount;
	
	private static final int[] errorMessageIds = {
		R.string.wifi_connector_0035,
		R.string.wifi_connector_0041
	};
	
	private ResultActivity activity;
	private WifiParsedResult parsedResult;
	private WifiManager wifiManager;
	/**
	 * Holds the network id from the last addNetwork call, or -1 once enabling failed or
	 * failWithMessage removed the network.
	 */
	private int lastNetworkId;
	
	public WifiConnector(ResultActivity activity,WifiParsedResult parsedResult)
	{
		this.parsedResult = parsedResult;
		this.activity = activity;
	}
	
	public void connect()
	{
		 // Fetched here rather than in the constructor, so every other method relies on connect
		 // having run.
		 wifiManager = (WifiManager)activity.getSystemService("wifi");
		 
		 String ssid = parsedResult.getSsid();
		 String password = parsedResult.getPassword();
		 String encryption = parsedResult.getNetworkEncryption();
		 
		 
		 boolean isInvalidNetworkType;
		 NetworkType networkType = null;
		 // Only "WPA", "WEP" and "nopass" are accepted. Any other value shows a toast and returns
		 // before Wi-Fi is switched on.
		 if(encryption.equals("WPA"))
		 {
			networkType = NetworkType.NETWORK_WPA;
		 }
		 else if(encryption.equals("WEP"))
		 {
			 networkType = NetworkType.NETWORK_WEP;
		 }
		 else
		 {
			isInvalidNetworkType = !encryption.equals("nopass");
			if(isInvalidNetworkType)
			{
				failWithMessage(R.string.wifi_connector_0696);
				return;
			}
			else
			{
				networkType = NetworkType.NETWORK_NOPASS;
			}
		 }
		 wifiManager.setWifiEnabled(true);
		 
		 // A missing password becomes empty, which sends WPA or WEP results that lack one down the
		 // open-network path.
		 if(password == null)
		 {
		 	password = "";
		 }
		 
		 WifiCredentials credentials = new WifiCredentials(ssid, password, networkType);
		 
	    connectWithCredentials(credentials);
	}
	
	
	private int failWithMessage(int messageId)
	{
	    // Shows the message and drops the current connection, then returns -1 so callers can pass
	    // it on as their result.
	    Toast.makeText(activity.getApplicationContext(), messageId, Toast.LENGTH_SHORT).show();
	    wifiManager.disconnect();
	    
	    // Remove the network that has just been added.
	    if(lastNetworkId > 0)
	    {
	    	wifiManager.removeNetwork(lastNetworkId);
	      	lastNetworkId = -1;
	    }
	    return -1;
	}

		
	private int connectWithCredentials(WifiCredentials credentials)
	{
	    int i = -1;
	    
	    Intent settingsIntent;
	    
	    // Checks run in order: empty SSID, then invalid type, then the open path for any case
	    // without a password or encryption. So a WPA network with an empty password is set up as
	    // open. Every connecting branch opens the system Wi-Fi settings first.
	    if((credentials.getSsid() == null) || (credentials.getSsid().length() == 0))
	    {
	    	i = failWithMessage(R.string.wifi_connector_0695);
	    }
	    else if(credentials.getNetworkType() == NetworkType.NETWORK_INVALID)
	    {
	    	i = failWithMessage(R.string.wifi_connector_0696);
	    }
	    else if(((credentials.getPassword() == null) || 
	    		(credentials.getPassword().length() == 0)) ||
	    		(credentials.getNetworkType() == null) ||
	    		(credentials.getNetworkType() == NetworkType.NETWORK_NOPASS))
	    {
	    	settingsIntent = new Intent("android.settings.WIFI_SETTINGS");
	    	activity.startActivity(settingsIntent);
	    	i = connectOpen(credentials);
	    }
	    else if(credentials.getNetworkType() == NetworkType.NETWORK_WPA)
	    {
	    	settingsIntent = new Intent("android.settings.WIFI_SETTINGS");
	    	activity.startActivity(settingsIntent);
	    	i = connectWpa(credentials);
	    }
	    else
	    {
	    	settingsIntent = new Intent("android.settings.WIFI_SETTINGS");
	    	activity.startActivity(settingsIntent);
	    	i =  connectWep(credentials);
	    }
	    	
	    return i;
	}
	
	private int connectOpen(WifiCredentials credentials)
	{
		WifiConfiguration config = createConfiguration(credentials);
		config.wepKeys[0] = "";
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		config.wepTxKeyIndex = 0;
		return enableConfiguration(config);
	}

	private int enableConfiguration(WifiConfiguration config)
	{
		return applyConfiguration(config, false);
	}
	
	//does some key strategies (like remove current & reassociate)
	private int applyConfiguration(WifiConfiguration config, boolean disableOthers)
	{
	    // Returns the new network id, or -1 if adding or enabling fails. A saved network with the
	    // same SSID is removed and the list saved before adding, so each SSID ends up with one
	    // entry.
	    int i = -1;
	    WifiConfiguration existing;
	    boolean enabled;
	    
	    String ssid = config.SSID;
	    existing = findConfiguredNetwork(ssid);  // return null or a config
	    
	    this.wifiManager.disconnect();
	    if(existing != null)
	    {
	    	wifiManager.removeNetwork(existing.networkId);
	    	wifiManager.saveConfiguration();
	    }
	    must_run_here:
	    {
	    	
	    	this.lastNetworkId = this.wifiManager.addNetwork(config);
	    	if(lastNetworkId >= 0)
		    {
		    	// disableOthers is false on the enableConfiguration path, so other saved networks
		    	// stay enabled.
		    	enabled  = wifiManager.enableNetwork(lastNetworkId, disableOthers);
		    	if(!enabled )
			    {
		    		lastNetworkId = -1;
		    	}
		    	else
		    	{
		    		attemptCount = 0;
		    	    wifiManager.reassociate();
		    	    i = lastNetworkId;
		    	}
		    }
	    }
	    return i;
	}
	
	private WifiConfiguration findConfiguredNetwork(String ssid)
	{
		List <WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
		
		WifiConfiguration found = null;
		if(configs != null)
		{
			Iterator <WifiConfiguration> iterator = configs.iterator();
			
			while(iterator.hasNext())
			{
				WifiConfiguration configuredNetwork = iterator.next();
				// SSIDs are compared exactly, quotes included, so ssid must be in the quoted form
				// that createConfiguration produces. The first match wins.
				if(configuredNetwork.SSID.equals(ssid))
				{
					found = configuredNetwork;
					break;
				}
			}
		}
		return found;
	}

	private WifiConfiguration createConfiguration(WifiCredentials credentials)
	{
	    WifiConfiguration config = new WifiConfiguration();
	    config.allowedAuthAlgorithms.clear();
	    config.allowedGroupCiphers.clear();
	    config.allowedKeyManagement.clear();
	    config.allowedPairwiseCiphers.clear();
	    config.allowedProtocols.clear();
	    
	    String quotedSsid  = WifiConfigUtils.quote(credentials.getSsid()); //Add quote
	    config.SSID = quotedSsid;
	    
	    boolean ishidden = true;
	    // hiddenSSID makes the device probe for the SSID even when the access point does not
	    // broadcast it.
	    config.hiddenSSID = ishidden;
	    return config;
	}
	
	/**
	 * Exactly 64 hex characters is taken as a raw pre-shared key and stored unquoted. Anything
	 * else is a passphrase, so secret123 is stored as "secret123".
	 */
	private static final Pattern PSK_HEX_PATTERN = Pattern.compile("[0-9A-Fa-f]{64}");
	
	private int connectWpa(WifiCredentials credentials)
	{
	    WifiConfiguration config = createConfiguration(credentials);
	    String password = credentials.getPassword();
	    if(PSK_HEX_PATTERN.matcher(password).matches())
	    {
	    	config.preSharedKey = password;
	    }
	    else
	    {
	    	config.preSharedKey = WifiConfigUtils.quote(password);
	    }
	    
	    // Both the WPA and RSN protocols and both the TKIP and CCMP group ciphers are allowed, so
	    // WPA and WPA2 access points can match.
	    config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
	    config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
	    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
	    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
	    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
	    config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
	    
	    return enableConfiguration(config);
	}
	
	private int connectWep(WifiCredentials credentials)
	{
	    WifiConfiguration config = createConfiguration(credentials);
	    String password = credentials.getPassword();
	    // Keys of 10, 26 or 58 hex digits go in raw; any other key is quoted as ASCII text.
	    if(WifiConfigUtils.isWepKey(password))
	    {
	    	config.wepKeys[0] = password;
	    }
	    else
	    {
	    	config.wepKeys[0] = WifiConfigUtils.quote(password);
	    }
	    
	    config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
	    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
	    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
	    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
	    config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
	    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);  
	    config.wepTxKeyIndex = 0; 
	    return enableConfiguration(config);
	}
		

}
