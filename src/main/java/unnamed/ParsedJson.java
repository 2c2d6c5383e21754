package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** A JSON object read by {@link JsonTextParser}, such as the hotwords config. */
public class ParsedJson extends JSONObject {
    public ParsedJson(String json) throws JSONException {
        super(json);
    }
}
