/*
 * Filename filter that logs each name through the manager and accepts every entry, so File.list
 * returns the full directory listing.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class LogNameFilter implements FilenameFilter {
    final CellDictManager2 manager;

    LogNameFilter(CellDictManager2 cellDictManager) {
        this.manager = cellDictManager;
    }

    @Override
    public boolean accept(File file, String str) {
        this.manager.log("filename=" + str);
        return true;
    }
}
