/*
 * Accepts names ending in .scel that contain at most 15 Chinese characters, as counted by
 * CellDictUtils.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

final class ScelFileFilter2 implements FilenameFilter
{
    @Override
    public boolean accept(File dir, String filename)
    {
        return filename.endsWith(".scel") && CellDictUtils.countChineseChars(filename) <= 15;
    }
}
