/*
 * Keeps a per-name record of shared-object files in a private preferences store. For each name it
 * stores the using, latest and default versions, a bind class and a save path, each under a key
 * made of the name plus a suffix. Every setter first adds the name to the "SharedObjectList" set,
 * which drives the cleanup and JSON export loops. resolveVersionFile picks which file on disk to
 * use, setVersionAndBind records what was loaded, and the remove methods delete a versioned file
 * chosen through resolveVersionFile.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedObjectManager {

	public static final String cellBinPath = Environment.CELL_BIN_PATH;
	/**
	 * Volatile, so the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile SharedObjectManager instance = null;

	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private SharedObjectManager(Context context) {
		this.context = context;
		// Mode 0 is Context.MODE_PRIVATE. A single editor is kept and reused for every write.
		prefs = this.context.getSharedPreferences("SharedObjectManager", 0);
		editor = prefs.edit();
	}

	public static SharedObjectManager getInstance(Context context) {
		// Only the first caller's context is kept; contexts passed on later calls are ignored.
		if (instance == null) {
			synchronized (SharedObjectManager.class) {
				if (instance == null) {
					instance = new SharedObjectManager(context);
				}
			}
		}
		return instance;
	}

	public void register(String name) {
		Set<String> keys = prefs.getStringSet("SharedObjectList", null);
		if (keys == null) {
			keys = new HashSet<>();
		} else {
			// The set returned by getStringSet must not be modified in place, so a copy is edited
			// and written back.
			keys = new HashSet<>(keys);
		}
		// The list is written only when the name is new, so repeated setters don't rewrite it.
		if (!keys.contains(name)) {
			keys.add(name);
			editor.putStringSet("SharedObjectList", keys);
			editor.commit();
		}
	}

	public void setUsingVersion(String name, String version) {
		register(name);
		// A null version is stored as "00000", the same value the getters return for a missing
		// key.
		editor.putString(name + "UsingVersion", version == null ? "00000" : version);
		editor.commit();
	}

	public void setLatestVersion(String name, String latest) {
		register(name);
		editor.putString(name + "LatestVersion", latest == null ? "00000" : latest);
		editor.commit();
	}

	public void setDefaultVersion(String name, String version) {
		register(name);
		editor.putString(name + "DefaultVersion", version == null ? "00000" : version);
		editor.commit();
	}

	public void setBindClass(String name, String bindTo) {
		register(name);
		editor.putString(name + "BindClass", bindTo == null ? "" : bindTo);
		editor.commit();
	}

	public void setSavePath(String name, String path) {
		register(name);
		// A null path falls back to the cell bin path from Environment, matching getSavePath's
		// default.
		editor.putString(name + "SavePath", path == null ? cellBinPath : path);
		editor.commit();
	}

	public Set<String> getObjectNames() {
		// Returns null when no name was ever registered; the callers below check for that.
		return prefs.getStringSet("SharedObjectList", null);
	}

	public String getUsingVersion(String name) {
		return prefs.getString(name + "UsingVersion", "00000");
	}

	public String getLatestVersion(String name) {
		return prefs.getString(name + "LatestVersion", "00000");
	}

	public String getDefaultVersion(String name) {
		return prefs.getString(name + "DefaultVersion", "00000");
	}

	public String getBindClass(String name) {
		return prefs.getString(name + "BindClass", "");
	}

	public String getSavePath(String name) {
		return prefs.getString(name + "SavePath", cellBinPath);
	}

	// Returns "<name>.r<latest>" when a newer file than the default exists under path, else the plain name
	public String resolveVersionFile(String path, String name, @Nullable String defaultVersion) {
		String result = "";

		// With a null path or name, nothing is stored and the empty string is returned.
		if ((path != null) && (name != null)) {
			// Side effect: the path is saved, and the default version too when one is given,
			// before the versions are compared.
			setSavePath(name, path);

			if (defaultVersion != null) {
				setDefaultVersion(name, defaultVersion);
			}
			String latestVersion = getLatestVersion(name);
			// Example: with default "00100" and latest "00100" or "00000", the result is the plain
			// name, and latest is reset to the passed default, which is "00000" when
			// defaultVersion is null. With latest "00200", the result is "name.r00200", but only
			// if path plus that name exists as a file. Path is joined without a separator, so it
			// must end with one.
			if (getDefaultVersion(name).equals(latestVersion) || "00000".equals(latestVersion)) {
				result = name;
				setLatestVersion(name, defaultVersion);
			} else {
				result = name + ".r" + latestVersion;
				if (!(new File(path + result)).exists()) {
					result = name;
				}
			}
		}

		return result;
	}

	// A name of the form "<name>.r<version>" carries the version in use after ".r"
	public void setVersionAndBind(String fullPath, String bindClass) {
		if (fullPath != null && bindClass != null) {
			String name = fullPath;
			String latestVersion;
			// Example: "libx.so.r00200" splits at the first ".r" into name "libx.so" and version
			// "00200". Without ".r", the default version of the whole name is recorded as in use.
			int versionIndex = fullPath.indexOf(".r");
			if (versionIndex == -1) {
				latestVersion = getDefaultVersion(fullPath);
			} else {
				name = fullPath.substring(0, versionIndex);
				if (versionIndex + 2 < fullPath.length()) {
					latestVersion = fullPath.substring(versionIndex + 2);
				} else {
					// A trailing ".r" with nothing after it records an empty version.
					latestVersion = "";
				}
			}
			setUsingVersion(name, latestVersion);
			setBindClass(name, bindClass);
		}
	}

	public void removeOldFiles() {
		Set<String> keys = getObjectNames();
		if (keys == null) {
			return;
		}

		for (String key : keys) {
			removeStaleFiles(key);
		}
	}

	public void removeFilesBoundTo(String binderName) {
		Set<String> keys = getObjectNames();
		if (keys == null || binderName == null) {
			return;
		}

		for (String k : keys) {
			// Matching is by substring: any name whose non-empty bind class appears inside
			// binderName is cleaned.
			if (!getBindClass(k).equals("") && binderName.contains(getBindClass(k))) {
				removeStaleFiles(k);
			}
		}
	}

	private void removeStaleFiles(String name) {
		String path = getSavePath(name);
		// resolveVersionFile returns the plain name unless the versioned file for the latest
		// version exists, so only an existing versioned file is deleted. The call also rewrites
		// the save path and may reset the latest version.
		String latestName = resolveVersionFile(path, name, null);
		if (!name.equals(latestName)) {
			File oldFile = new File(path + latestName);
			if (oldFile.exists()) {
				oldFile.delete();
			}
		}
	}

	public void clearAll() {
		// Files are removed first, because removeStaleFiles reads the save paths and versions that
		// clear() erases.
		removeOldFiles();

		editor.clear();
		editor.commit();
	}

	public String toJson() {
		Set<String> keys = getObjectNames();
		// The empty string, not "[]", is returned when nothing is registered or a JSON put fails.
		if (keys == null) {
			return "";
		}

		JSONArray array = new JSONArray();
		try {
			for (String key : keys) {
				JSONObject item = new JSONObject();
				item.put("Name", key);
				// Only the name and the using and latest versions are exported; the default
				// version, bind class and path are left out.
				item.put("UsingVersion", getUsingVersion(key));
				item.put("LatestVersion", getLatestVersion(key));
				array.put(item);
			}
		} catch (JSONException e) {
			return "";
		}

		return array.toString();
	}

}
