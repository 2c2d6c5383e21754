package unnamed;

import org.json.JSONObject;

/** Data an app sends to its server through the push connection (Base64 text in "data"). */
public class MapDataRequest {
    private int appId;
    private String data;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("appid", String.valueOf(appId));
            json.put("data", data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
