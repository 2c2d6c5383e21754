/*
 * Finds a local interface address, or asks a remote page for the public address.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IpUtils {

	public static String getLocalIpAddress(boolean flags) {
		String ipStr = "0.0.0.0";
		try {
			List<NetworkInterface> interfaces = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface networkInterface : interfaces) {
				List<InetAddress> addrs = Collections
						.list(networkInterface.getInetAddresses());
				for (InetAddress inetAddress : addrs) {
					if (!inetAddress.isLoopbackAddress()) {
						String sAddr = inetAddress.getHostAddress();
						boolean isIPv4 = sAddr.indexOf(':') < 0;

						if (flags) {
							if (isIPv4)
								return sAddr;
						} else {
							if (!isIPv4) {
								int delim = sAddr.indexOf('%'); // drop ip6 zone
																// suffix
								return delim < 0 ? sAddr.toUpperCase()
										: sAddr.substring(0, delim)
												.toUpperCase();
							}
						}
					}
				}
			}
		} catch (Exception ex) {
		} // eat exceptions
		return ipStr;
	}

	/**
	 * Posts to a fixed page and returns the text between "client IP:" and " fowarded client",
	 * matched case-insensitively across lines. Without a match it returns the whole content, which
	 * may be an error message.
	 */
	public static String getPublicIp(Context context) throws IOException {
		String url = "http://wap.service.example/web/admin/getip.jsp";
		HttpResult result = HttpUtils.postRequest(context, url);
		String content = result.getContent();
		Matcher m = Pattern.compile("(?is)client IP:(.*?) fowarded client")
				.matcher(content);
		if (m.find()) {
			return m.group(1);
		}
		return content;
	}

}
