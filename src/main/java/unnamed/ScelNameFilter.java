/*
 * Filename filter used only for its side effect. It appends each .scel name that does not start
 * with hotcell_dict to the shared builder, followed by ';'. It rejects every entry, so File.list
 * returns an empty array.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class ScelNameFilter implements FilenameFilter {
    final StringBuilder nameBuilder;
    final CellDictManager2 manager;

    ScelNameFilter(CellDictManager2 cellDictManager, StringBuilder stringBuilder) {
        this.manager = cellDictManager;
        this.nameBuilder = stringBuilder;
    }

    @Override
    public boolean accept(File file, String str) {
        if (!(str == null || !str.endsWith(".scel") || str.startsWith("hotcell_dict"))) {
            this.nameBuilder.append(str).append(";");
        }
        return false;
    }
}
