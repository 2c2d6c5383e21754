/*
 * Collects the report's fields in one JSON object. The constructor adds the model, OS release and
 * network type, and each setter adds or replaces one string field. toJson serializes whatever has
 * been set up to that call.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

/** The weekly device report: ids, app, versions and the device's model and system. */
public class ClientSessionRequest {
    private final JSONObject json = new JSONObject();

    public ClientSessionRequest(Context context) {
        put("model", Build.MODEL);
        put("os", Build.VERSION.RELEASE);
        put("nettype", ConfigUtil.getNetworkType(context));
    }

    public void setUid(String uid) {
        put("uid", uid);
    }

    public void setUdid(String udid) {
        put("udid", udid);
    }

    public void setClientId(String clientId) {
        put("clientid", clientId);
    }

    public void setStamp(String stamp) {
        put("stamp", stamp);
    }

    public void setSdkVersion(String sdkVersion) {
        put("sdkversion", sdkVersion);
    }

    public void setBinds(String binds) {
        put("binds", binds);
    }

    public void setApp(String app) {
        put("app", app);
    }

    public String toJson() {
        return json.toString();
    }

    /**
     * With JSONObject a null value removes the key, so a null argument leaves that field out. A
     * put that throws is printed and skipped, so the other fields are still set.
     */
    private void put(String key, String value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
