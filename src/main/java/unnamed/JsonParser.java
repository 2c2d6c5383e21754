package unnamed;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.IOException;
import java.io.Reader;

/** Reads JSON text: an object comes back as a {@link JsonObject}, an array as a {@link JSONArray}. */
public class JsonParser {

    public Object parse(String text) throws JSONException {
        String json = text == null ? "" : text.trim();
        return json.startsWith("[") ? new JSONArray(json) : new JsonObject(json);
    }

    public Object parse(Reader reader) throws IOException, JSONException {
        StringBuilder text = new StringBuilder();
        char[] buffer = new char[4096];
        for (int n; (n = reader.read(buffer)) != -1; ) {
            text.append(buffer, 0, n);
        }
        return parse(text.toString());
    }
}
