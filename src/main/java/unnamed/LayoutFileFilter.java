/*
 * Serves as a listing callback for a theme's layout directory. For each file name it records the
 * full path under both the "port/" and "land/" keys, using an "f_" name prefix in float mode.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class LayoutFileFilter implements FilenameFilter {
	final Theme owner;
	final StringBuilder basePath;
	final boolean floatMode;

	LayoutFileFilter(Theme theme, StringBuilder path, boolean isFloatMode) {
		owner = theme;
		basePath = path;
		floatMode = isFloatMode;
	}

	/**
	 * 映射布局和表情的布局文件路径
	 * 
	 */
	public boolean accept(File dir, String name) {
		StringBuilder sb = new StringBuilder(basePath).append(name);
		if (!floatMode) {
			String port_key = "port/" + name;
			String land_key = "land/" + name;
			// Both keys hold the same builder instance. They therefore also share one entry in the
			// theme's resource cache.
			owner.resourcePathMap.put(port_key, sb);
			owner.resourcePathMap.put(land_key, sb);
		} else {
			String f_port_key = "port/f_" + name;
			String f_land_key = "land/f_" + name;
			owner.resourcePathMap.put(f_port_key, sb);
			owner.resourcePathMap.put(f_land_key, sb);
		}
		// Returning false keeps list() from collecting any names; the map writes are the real
		// output.
		return false;
	}
}
