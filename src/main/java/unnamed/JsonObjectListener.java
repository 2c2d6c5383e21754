package unnamed;

import org.json.JSONObject;

/**
 * Told the JSON object a foreground request has fetched and parsed.
 */
public interface JsonObjectListener {
    void onJsonResult(JSONObject result);
}
