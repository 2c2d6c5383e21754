/*
 * Holds one report's URL list and a single pingback string, as filled by ReportParser; clear
 * empties both.
 */
package unnamed;

import java.util.ArrayList;

public class ReportData {

	public String pingback = null;

	public ArrayList<String> urls = new ArrayList<String>();

	public void addUrl(String url) {
		urls.add(url);
	}

	public void setPingback(String pingback) {
		this.pingback = pingback;
	}

	public ArrayList<String> getUrls() {
		return urls;
	}

	public String getPingback() {
		return pingback;
	}

	public void clear() {
		urls.clear();
		pingback = null;
	}

}
