package unnamed;

import org.json.JSONObject;

import java.net.URLEncoder;

/**
 * Builds a request to the push server as JSON text twice: plain, to be signed, and with its
 * values URL-encoded plus the signature ("result"), to be sent. Subclasses add their fields
 * through {@link #appendFields} or by filling the buffers before calling these.
 */
public class ParamBuilder {
    protected StringBuilder plainBuffer = new StringBuilder();
    protected StringBuilder encodedBuffer = new StringBuilder();
    private long appId;
    private String result;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    /** Adds the subclass's own fields to the plain or the encoded buffer. */
    protected void appendFields(boolean plain) {
    }

    protected void appendPlain(String key, String value) {
        append(plainBuffer, key, value);
    }

    protected void appendEncoded(String key, String value) {
        try {
            append(encodedBuffer, key, value == null ? null : URLEncoder.encode(value, "UTF-8"));
        } catch (Exception e) {
            append(encodedBuffer, key, value);
        }
    }

    public String toJsonPlain() {
        appendFields(true);
        appendPlain("appid", String.valueOf(appId));
        return "{" + plainBuffer + "}";
    }

    public String toJsonEncoded() {
        appendFields(false);
        appendEncoded("appid", String.valueOf(appId));
        appendEncoded("result", result);
        return "{" + encodedBuffer + "}";
    }

    private static void append(StringBuilder buffer, String key, String value) {
        if (buffer.length() > 0) {
            buffer.append(',');
        }
        buffer.append(JSONObject.quote(key)).append(':').append(JSONObject.quote(value == null ? "" : value));
    }
}
