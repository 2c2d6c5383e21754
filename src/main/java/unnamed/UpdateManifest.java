/*
 * Parses an update manifest JSON object into ResourceEntry items. NewVersion is read first; when
 * it is 1, the Model value and the SoVersion array follow, each entry giving a name, version, URL,
 * MD5 and optional path.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UpdateManifest extends JsonParserBase {

	private ArrayList<ResourceEntry> items;
	private int version;
	private int model;

	public UpdateManifest() {
		items = new ArrayList<>();
		version = -1;
		model = -1;
	}

	@Override
	public boolean parse(JSONTokener tokener) {
		JSONObject json;

		try {
			json = (JSONObject) tokener.nextValue();

			version = json.getInt("NewVersion");
			// Only a manifest with NewVersion 1 carries model and entries
			if (version != 1) {
				// A different NewVersion still counts as a successful parse; isValid then reports
				// false and items stays empty.
				return true;
			}
			model = json.getInt("Model");

			JSONArray array = json.getJSONArray("SoVersion");
			for (int i = 0; i < array.length(); ++i) {
				JSONObject item = array.getJSONObject(i);
				String name = item.getString("Name");
				String entryVersion = item.getString("Version");
				// Names or versions containing a slash, a backslash or a NUL, or equal to "." or
				// "..", are skipped, since both become part of a file name. The rest of the array
				// is still read.
				if (!isSingleSegment(name) || !isSingleSegment(entryVersion)) {
					continue;
				}
				ResourceEntry entry = new ResourceEntry();
				entry.name = name;
				entry.version = entryVersion;
				// A missing Url or MD5 throws and fails the whole parse, while Path is optional.
				entry.url = item.getString("Url");
				entry.md5 = item.getString("MD5");
				if (item.has("Path")) {
					entry.directory = item.getString("Path");
				}
				items.add(entry);
			}
		} catch (JSONException e) {
			// On a JSON error, entries already added stay in items.
			return false;
		}

		return true;
	}

	private static boolean isSingleSegment(String value) {
		return value.indexOf('/') < 0 && value.indexOf('\\') < 0 && value.indexOf('\0') < 0
				&& !value.equals(".") && !value.equals("..");
	}

	public ArrayList<ResourceEntry> getItems() {
		return items;
	}

	public boolean isValid() {
		return version == 1;
	}

	public int getModel() {
		return model;
	}
}
