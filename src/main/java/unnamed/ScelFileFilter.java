/*
 * Filename filter that accepts only names ending in ".scel" (a case-sensitive match). It also
 * requires the name to pass CellDictManager.countChineseChars.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class ScelFileFilter implements FilenameFilter {

		final CellDictManager owner;

		ScelFileFilter(CellDictManager owner) {
			this.owner = owner;
		}

		@Override
		public boolean accept(File dir, String filename) {

			return filename.endsWith(".scel")
					&& owner.countChineseChars(filename) <= 15; //过滤掉词库名超过15个汉字的词库
		}
	}
