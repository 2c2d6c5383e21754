/*
 * Encryption kinds for a Wi-Fi network; WifiConnector chooses its connect path from these.
 */
package unnamed;

public enum NetworkType
{
NETWORK_WEP, NETWORK_WPA, NETWORK_NOPASS, NETWORK_INVALID
}
