/*
 * Serves as a listing callback for a theme's port/ directory. Each file name is mapped to its full
 * path under the "port/" key, or "port/f_" in float mode, and every entry is rejected so only the
 * map changes.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class PortFileFilter implements FilenameFilter{
	final Theme owner;
	final StringBuilder basePath;
	final boolean floatMode;

	PortFileFilter(Theme theme, StringBuilder path, boolean isFloatMode) {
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
			owner.resourcePathMap.put(port_key, sb);
		} else {
			String f_port_key = "port/f_" + name;
			owner.resourcePathMap.put(f_port_key, sb);
		}
		return false;
	}
}
