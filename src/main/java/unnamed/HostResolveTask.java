/*
 * Callable that turns a host string, which may be a full URL, into the text forms of the addresses
 * that InetAddress.getAllByName returns; DnsResolver runs it on a worker thread.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;

final class HostResolveTask implements Callable<String[]> {

	final String host;
	
	HostResolveTask(String host) {
		this.host = host;
	}

	@Override
	public String[] call() throws UnknownHostException {
		return resolveAddresses();
	}

	public String[] resolveAddresses() throws UnknownHostException {
		String fixedHost = host;
		if (fixedHost.startsWith("http") && host.indexOf("//") >= 0) {
			fixedHost  = host.substring(host.indexOf("//") + 2);
		}
		int slashIndex = fixedHost.indexOf("/");
		if (slashIndex > 0){
			fixedHost = fixedHost.substring(0, slashIndex);
		}
		
		InetAddress addresses[] = InetAddress.getAllByName(fixedHost);
		String[] hostAddress = new String[addresses.length];
		for (int i = 0; i < addresses.length; i++) {
			hostAddress[i] = addresses[i].getHostAddress();
		}
		return hostAddress;
	}

}
