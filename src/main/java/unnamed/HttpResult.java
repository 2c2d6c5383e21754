/*
 * Mutable record of one HTTP exchange, filled in by HttpUtils: URL, network type, status code,
 * elapsed milliseconds, headers, and the body text. On failure the body is replaced by the
 * exception message. toString renders all of these as labelled lines.
 */
package unnamed;

import org.apache.http.Header;

public class HttpResult {

	private int httpCode;
	private Header[] headers;
	private String content;
	private String url;
	private long duration;
	private String networkType;

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
	}

	public void setHttpCode(int httpCode) {
		this.httpCode = httpCode;
	}

	public void setContent(String httpContent) {
		this.content = httpContent;
	}

	public String getContent() {
		return this.content;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public String getNetworkType() {
		return this.networkType;
	}

	public void setHeaders(Header[] headers) {
		this.headers = headers;
	}

	/**
	 * The headers block and its separator appear only when headers is non-null and non-empty;
	 * httpCode prints 0 if it was never set.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("url:").append(url).append("\n");
		sb.append("networkType:").append(networkType).append("\n");
		sb.append("httpCode:").append(httpCode).append("\n");
		sb.append("duration:").append(duration).append("ms\n");
		if (headers != null && headers.length > 0) {
			sb.append("headers:\n");
			for (Header header : headers) {
				sb.append("[");
				sb.append(header.getName()).append(":")
						.append(header.getValue());
				sb.append("]\n");
			}
			sb.append("\n===========================\n");
		}
		sb.append("httpContent:").append(content);
		sb.append("\n");
		return sb.toString();
	}

}
