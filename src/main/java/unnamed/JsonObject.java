package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object read by {@link JsonParser}, such as a push payload or the preset push list. */
public class JsonObject extends JSONObject {
    public JsonObject(String json) throws JSONException {
        super(json);
    }
}
