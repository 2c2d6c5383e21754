/*
 * Serves as a side-effect filter during a directory listing: each name ending in .scel or .patch
 * is added to the given list as a full hot cell path, and every name is rejected.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

class CellDictFileFilter implements FilenameFilter {

	CellDictFileFilter(CellDictDownloader downloader, List list) {
		this.owner = downloader;
		this.results = list;
	}

	@Override
	public boolean accept(File dir, String name) {
		if ((name != null) && ((name.endsWith(".scel")) || (name.endsWith(".patch")))) {
			results.add(Environment.HOT_CELL_DICT_PATH + name);
		}
		return false;
	}

	final CellDictDownloader owner;
	final List results;
}
