/*
 * Builds the report field by field in one JSONObject that toJson serializes; calling a setter
 * again overwrites its key, and a field never set is absent from the output.
 */
package unnamed;

import org.json.JSONObject;

/** The push log sent to the push server's log report. */
public class LogUploadRequest {
    private final JSONObject json = new JSONObject();

    public void setUid(String uid) {
        put("uid", uid);
    }

    public void setUdid(String udid) {
        put("udid", udid);
    }

    public void setClientId(String clientId) {
        put("clientid", clientId);
    }

    public void setLogs(String logs) {
        put("logs", logs);
    }

    public String toJson() {
        return json.toString();
    }

    /**
     * A failing put is only printed, leaving that field out.
     */
    private void put(String key, String value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
