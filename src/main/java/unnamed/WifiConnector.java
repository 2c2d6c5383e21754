package unnamed;

import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.Toast;

import com.google.zxing.client.result.WifiParsedResult;
import com.sohu.inputmethod.dimensionalbarcode.result.ResultActivity;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Turns a scanned wifi QR result into a saved network and asks the system to join it.
 */
public class WifiConnector {
	private int attemptCount;
	
	private static final int[] errorMessageIds = {
		2131492917,
		2131492929
	};
	
	private ResultActivity activity;
	private WifiParsedResult parsedResult;
	private WifiManager wifiManager;
	/**
	 * Id from the last addNetwork, or -1 after a failed enable or a removal. failWithMessage
	 * removes the network only when this is above 0.
	 */
	private int lastNetworkId;
	
	public WifiConnector(ResultActivity activity,WifiParsedResult parsedResult)
	{
		this.parsedResult = parsedResult;
		this.activity = activity;
	}
	
	/**
	 * Maps the encryption string to a NetworkType. Anything other than WPA, WEP or nopass shows an
	 * error and returns before wifi is switched on. A null password becomes empty.
	 */
	public void connect()
	{
		 wifiManager = (WifiManager)activity.getSystemService("wifi");
		 
		 String str1 = parsedResult.getSsid();
		 String str2 = parsedResult.getPassword();
		 String str3 = parsedResult.getNetworkEncryption();
		 
		 
		 boolean isInvalidNetworkType;
		 NetworkType localNetworkType = null;
		 if(str3.equals("WPA"))
		 {
			localNetworkType = NetworkType.NETWORK_WPA;
		 }
		 else if(str3.equals("WEP"))
		 {
			 localNetworkType = NetworkType.NETWORK_WEP;
		 }
		 else
		 {
			isInvalidNetworkType = !str3.equals("nopass");
			if(isInvalidNetworkType)
			{
				failWithMessage(2131494550);
				return;
			}
			else
			{
				localNetworkType = NetworkType.NETWORK_NOPASS;
			}
		 }
		 wifiManager.setWifiEnabled(true);
		 
		 if(str2 == null)
		 {
		 	str2 = "";
		 }
		 
		 WifiCredentials localWifiCredentials = new WifiCredentials(str1, str2, localNetworkType);
		 
	    connectWithCredentials(localWifiCredentials);
	}
	
	
	/**
	 * Shows the message and drops the current connection. It then removes the network this object
	 * last added, if any. Always returns -1 so callers can return the result directly.
	 */
	private int failWithMessage(int paramInt)
	{
	    // 0 is Toast.LENGTH_SHORT.
	    Toast.makeText(activity.getApplicationContext(), paramInt, 0).show();
	    wifiManager.disconnect();
	    
	    // Remove the network that has just been added.
	    if(lastNetworkId > 0)
	    {
	    	wifiManager.removeNetwork(lastNetworkId);
	      	lastNetworkId = -1;
	    }
	    return -1;
	}

		
	/**
	 * An empty password or a null type is handled as an open network, whatever type was declared.
	 * Every branch opens the system wifi settings before adding the network. Returns the new
	 * network id or -1.
	 */
	private int connectWithCredentials(WifiCredentials paramWifiCredentials)
	{
	    int i = -1;
	    
	    Object localObject;
	    
	    if((paramWifiCredentials.getSsid() == null) || (paramWifiCredentials.getSsid().length() == 0))
	    {
	    	i = failWithMessage(2131494549);
	    }
	    else if(paramWifiCredentials.getNetworkType() == NetworkType.NETWORK_INVALID)
	    {
	    	i = failWithMessage(2131494550);
	    }
	    else if(((paramWifiCredentials.getPassword() == null) || 
	    		(paramWifiCredentials.getPassword().length() == 0)) ||
	    		(paramWifiCredentials.getNetworkType() == null) ||
	    		(paramWifiCredentials.getNetworkType() == NetworkType.NETWORK_NOPASS))
	    {
	    	localObject = new Intent("android.settings.WIFI_SETTINGS");
	    	activity.startActivity((Intent)localObject);
	    	i = connectOpen(paramWifiCredentials);
	    }
	    else if(paramWifiCredentials.getNetworkType() == NetworkType.NETWORK_WPA)
	    {
	    	localObject = new Intent("android.settings.WIFI_SETTINGS");
	    	activity.startActivity((Intent)localObject);
	    	i = connectWpa(paramWifiCredentials);
	    }
	    else
	    {
	    	localObject = new Intent("android.settings.WIFI_SETTINGS");
	    	activity.startActivity((Intent)localObject);
	    	i =  connectWep(paramWifiCredentials);
	    }
	    	
	    return i;
	}
	
	private int connectOpen(WifiCredentials paramWifiCredentials)
	{
		WifiConfiguration localWifiConfiguration = createConfiguration(paramWifiCredentials);
		localWifiConfiguration.wepKeys[0] = "";
		// Key management bit 0 is KeyMgmt.NONE.
		localWifiConfiguration.allowedKeyManagement.set(0);
		localWifiConfiguration.wepTxKeyIndex = 0;
		return enableConfiguration(localWifiConfiguration);
	}

	private int enableConfiguration(WifiConfiguration paramWifiConfiguration)
	{
		return applyConfiguration(paramWifiConfiguration, false);
	}
	
	//does some key strategies (like remove current & reassociate)
	private int applyConfiguration(WifiConfiguration paramWifiConfiguration, boolean paramBoolean)
	{
	    int i = -1;
	    WifiConfiguration localWifiConfiguration;
	    boolean bool;
	    
	    // The first saved network with an equal quoted SSID is removed, and the removal saved,
	    // before the new entry is added. Disconnect runs whether or not a match was found.
	    String str = paramWifiConfiguration.SSID;
	    localWifiConfiguration = findConfiguredNetwork(str);  // return null or a config
	    
	    this.wifiManager.disconnect();
	    if(localWifiConfiguration != null)
	    {
	    	wifiManager.removeNetwork(localWifiConfiguration.networkId);
	    	wifiManager.saveConfiguration();
	    }
	    must_run_here:
	    {
	    	
	    	// addNetwork returns -1 on failure. The id is kept so failWithMessage can remove the
	    	// network later.
	    	this.lastNetworkId = this.wifiManager.addNetwork(paramWifiConfiguration);
	    	if(lastNetworkId >= 0)
		    {
		    	// With false, other configured networks are not disabled.
		    	bool  = wifiManager.enableNetwork(lastNetworkId, paramBoolean);
		    	if(!bool )
			    {
		    		lastNetworkId = -1;
		    	}
		    	else
		    	{
		    		attemptCount = 0;
		    	    wifiManager.reassociate();
		    	    // The id is returned only after enable succeeded and reassociate was
		    	    // requested; otherwise -1.
		    	    i = lastNetworkId;
		    	}
		    }
	    }
	    return i;
	}
	
	/**
	 * Matches by exact string equality on the SSID field, so callers pass the quoted form set by
	 * createConfiguration. Returns the first match, or null when none matches or the list is null.
	 */
	private WifiConfiguration findConfiguredNetwork(String paramString)
	{
		List <WifiConfiguration> localList = wifiManager.getConfiguredNetworks();
		
		WifiConfiguration localWifiConfiguration = null;
		if(localList != null)
		{
			Iterator <WifiConfiguration> localIterator = localList.iterator();
			
			while(localIterator.hasNext())
			{
				WifiConfiguration configuredNetwork = localIterator.next();
				if(configuredNetwork.SSID.equals(paramString))
				{
					localWifiConfiguration = configuredNetwork;
					break;
				}
			}
		}
		return localWifiConfiguration;
	}

	/**
	 * Starts from empty cipher, protocol and key sets so each connect method sets only the bits it
	 * needs. The network is always marked hidden.
	 */
	private WifiConfiguration createConfiguration(WifiCredentials paramWifiCredentials)
	{
	    WifiConfiguration localWifiConfiguration = new WifiConfiguration();
	    localWifiConfiguration.allowedAuthAlgorithms.clear();
	    localWifiConfiguration.allowedGroupCiphers.clear();
	    localWifiConfiguration.allowedKeyManagement.clear();
	    localWifiConfiguration.allowedPairwiseCiphers.clear();
	    localWifiConfiguration.allowedProtocols.clear();
	    
	    String str  = WifiConfigUtils.quote(paramWifiCredentials.getSsid()); //Add quote
	    localWifiConfiguration.SSID = str;
	    
	    boolean ishidden = true;
	    localWifiConfiguration.hiddenSSID = ishidden;
	    return localWifiConfiguration;
	}
	
	private static final Pattern PSK_HEX_PATTERN = Pattern.compile("[0-9A-Fa-f]{64}");
	
	private int connectWpa(WifiCredentials paramWifiCredentials)
	{
	    WifiConfiguration localWifiConfiguration = createConfiguration(paramWifiCredentials);
	    String str = paramWifiCredentials.getPassword();
	    // Exactly 64 hex digits is a raw PSK and goes in unquoted. Anything else is a passphrase
	    // and is quoted.
	    if(PSK_HEX_PATTERN.matcher(str).matches())
	    {
	    	localWifiConfiguration.preSharedKey = str;
	    }
	    else
	    {
	    	localWifiConfiguration.preSharedKey = WifiConfigUtils.quote(str);
	    }
	    
	    // Bit indexes follow the WifiConfiguration constants: auth OPEN, protocols WPA and RSN,
	    // key management WPA_PSK, group ciphers TKIP and CCMP.
	    localWifiConfiguration.allowedAuthAlgorithms.set(0);
	    localWifiConfiguration.allowedProtocols.set(0);
	    localWifiConfiguration.allowedKeyManagement.set(1); // WPA_PSK
	    localWifiConfiguration.allowedGroupCiphers.set(2); // for TKIP
	    localWifiConfiguration.allowedGroupCiphers.set(3); // for CCMP
	    localWifiConfiguration.allowedProtocols.set(1);
	    
	    return enableConfiguration(localWifiConfiguration);
	}
	
	private int connectWep(WifiCredentials paramWifiCredentials)
	{
	    WifiConfiguration localWifiConfiguration = createConfiguration(paramWifiCredentials);
	    String str = paramWifiCredentials.getPassword();
	    // Hex keys of a WEP length go in unquoted. Other keys are quoted as ASCII keys.
	    if(WifiConfigUtils.isWepKey(str))
	    {
	    	localWifiConfiguration.wepKeys[0] = str;
	    }
	    else
	    {
	    	localWifiConfiguration.wepKeys[0] = WifiConfigUtils.quote(str);
	    }
	    
	    // Auth bit 1 is SHARED. Key management NONE with transmit index 0 uses the key stored in
	    // wepKeys[0].
	    localWifiConfiguration.allowedAuthAlgorithms.set(1);
	    localWifiConfiguration.allowedGroupCiphers.set(3);   // CCMP
	    localWifiConfiguration.allowedGroupCiphers.set(2);   // TKIP
	    localWifiConfiguration.allowedGroupCiphers.set(0);   // WEP-40
	    localWifiConfiguration.allowedGroupCiphers.set(1);   // WEP-104
	    localWifiConfiguration.allowedKeyManagement.set(0);  
	    localWifiConfiguration.wepTxKeyIndex = 0; 
	    return enableConfiguration(localWifiConfiguration);
	}
		

}
