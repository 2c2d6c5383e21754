/*
 * Reads a JSON object whose "url" and "pingback" entries are parsed as JSON arrays, adding into
 * one ReportData that persists across calls until clear.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ReportParser extends JsonParserBase{

	private ReportData data = new ReportData();

	@Override
	public boolean parse(JSONTokener jsonTokener) {
		try {
			JSONObject jsonObject = (JSONObject)jsonTokener.nextValue();
			
			if (jsonObject.has("url")) {
				// getString yields the array's JSON text, or a string that holds one, and it is
				// parsed again as an array.
				JSONArray items = new JSONArray(jsonObject.getString("url"));
				for (int i = 0; i < items.length(); i++) {
					data.addUrl(items.getString(i));
				}
			}
			
			if (jsonObject.has("pingback")) {
				JSONArray items = new JSONArray(jsonObject.getString("pingback"));
				// Each element overwrites the pingback, so only the last element is kept.
				for (int i = 0; i < items.length(); i++) {
					data.setPingback(items.getString(i));
				}
			}
			return true;
		}catch(JSONException e) {
			return false;
		}
	}
	
	public ReportData getData() {
		return data;
	}
	
	public void clear() {
		data.clear();
	}

}
