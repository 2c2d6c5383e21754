/*
 * Holds a theme file's name and directory plus its last-modified time, read once from disk when
 * constructed.
 */
package unnamed;

import com.sohu.inputmethod.account.MyCenterThemeActivity;

import java.io.File;

public final class ThemeFileInfo
{
    public String fileName;
    public String directory;
    long lastModified;
    final MyCenterThemeActivity activity;

    public ThemeFileInfo(MyCenterThemeActivity pActivity,String name, String dir)
    {
        activity = pActivity;
        fileName = name;
        directory = dir;
        // The path is plain concatenation, so dir needs a trailing separator: "/a/" + "b.ssf"
        // gives "/a/b.ssf". A missing file leaves lastModified at 0.
        File file = new File(dir + name);
        if (file.exists()) {
            lastModified = file.lastModified();
        }
    }
}
