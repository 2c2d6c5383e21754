/*
 * Immutable holder for one connection attempt's SSID, password and NetworkType; WifiConnector
 * builds it in connect and reads it back through the getters.
 */
package unnamed;

public final class WifiCredentials {
  private final String ssid;
  private final String password;
  private final NetworkType networkType;

  public WifiCredentials(String ssid, String password, NetworkType networkType) {
    this.ssid = ssid;
    this.password = password;
    this.networkType = networkType;
  }

  public NetworkType getNetworkType() {
    return networkType;
  }

  public String getPassword() {
    return password;
  }

  public String getSsid() {
    return ssid;
  }

}
