/*
 * Collects the parameters of one request and serializes them as key=value pairs joined by "&".
 * Callers fill it through update or direct field writes, plus setPageNo and setPr, and then read
 * either toQueryString, which appends a counter, or toCategoryQueryString. reset restores
 * placeholder values between uses.
 */
package unnamed;

public class StatParams {
	public static String[] TYPE_NAMES = {"null", "res", "video", "music", "map", "mtvbaike", "baikedict", "news"};
	public String hostId;
	public String requestType;
	public String category;
	public String version;
	public String appName;
	public String time;
	public String lbs;
	public String platform;
	public double longitude;
	public double latitude;
	public long durationMs;
	public String returnType;
	public long xmlLength;
	public int signal;
	public byte[] body;
	public int pageNo;
	public int pr;
	
	public StatParams() {
		reset();
	}
	
	/**
	 * Strings become the literal "null", platform becomes "android" and the coordinates become -1,
	 * so a reset object still serializes every key; pageNo and pr are left unchanged.
	 */
	public void reset() {
		hostId = "null";
		version = "null";
		appName = "null";
		time = "null";
		lbs = "null";
		platform = "android";
		requestType = "null";
		category = "null";
		longitude = -1;
		latitude = -1;
		durationMs = 0;
		returnType = "null";
		xmlLength = 0;
		signal=0;
		body = null;
	}
	
	/**
	 * The counter is appended last as "ac", and doubles print in Java form, so after reset the
	 * output contains "long=-1.0&lat=-1.0".
	 */
	public String toQueryString(int counter) {
		final StringBuilder builder = new StringBuilder();
		String result = "";
		if(builder != null) {
			builder.setLength(0);
			builder.append("h=").append(hostId)
			.append("&long=").append(longitude)
			.append("&lat=").append(latitude)
			.append("&app=").append(appName)
			.append("&t=").append(time)
			.append("&lbs=").append(lbs)
			.append("&v=").append(version)
			.append("&p=").append(platform)
			.append("&reqt=").append(requestType)
			.append("&c=").append(category)
			.append("&rett=").append(returnType)
			.append("&durt=").append(durationMs)
			.append("&xmllen=").append(xmlLength)
			.append("&si=").append(signal)
			.append("&ac=").append(counter);
			result = builder.toString();
		}
		return result;
	}
	
	public String toCategoryQueryString() {
		final StringBuilder builder = new StringBuilder();
		String result= "";
		if(builder != null) {
			builder.setLength(0);
			// The key names differ from toQueryString (platform, type and category), compress is
			// always 0, and time, return type, duration, XML length and signal are left out.
			builder.append("h=").append(hostId)
			.append("&long=").append(longitude)
			.append("&lat=").append(latitude)
			.append("&app=").append(appName)
			.append("&lbs=").append(lbs)
			.append("&v=").append(version)
			.append("&platform=").append(platform)
			.append("&type=").append(requestType)
			.append("&category=").append(category)
			.append("&compress=0")
			.append("&pr=").append(pr);
		// pageno is added only when the request type is input4 or input1 and the category is news.
		if (("input4".equals(requestType) || "input1".equals(requestType)) && ("news".equals(category))
					){
				builder.append("&pageno=").append(pageNo);
			}
			result = builder.toString();
		}
		return result;
	}
	
	public byte[] getBody() {
		return body;
	}
	
	public void update(String hostId, String version, String appName, String time, String lbs, String platform, String requestType, String category, double longitude, double latitude, byte[] body) {
		this.hostId = hostId;
		this.version = version;
		this.appName = appName;
		this.time = time;
		this.lbs = lbs;
		this.platform = platform;
		this.requestType = requestType;
		this.category = category;
		this.longitude = longitude;
		this.latitude = latitude;
		// the first two bytes hold the little-endian length of the body
		final int len = (body[0] & 0xff) + ((body[1] & 0xff) << 8);
		this.body = new byte[len];
		// The copy starts at offset 0, so the two length bytes stay in the stored body. A length
		// larger than the array makes arraycopy throw IndexOutOfBoundsException, and an array with
		// fewer than two bytes fails earlier, on the length read.
		System.arraycopy(body, 0, this.body, 0, len);
	}

	public void setPageNo(final int _pageno) {
		pageNo = _pageno;
		return;
	}

	public void setPr(final int _pr) {
		pr = _pr;
		return;
	}

}
