package unnamed;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Lists a theme's landscape layout folder only to record each file's path in the theme's
 * resource map, under "land/" (float mode "land/f_") and the file name.
 */
class LandFileFilter implements FilenameFilter {
    final Theme owner;
    final StringBuilder basePath;
    final boolean floatMode;

    LandFileFilter(Theme theme, StringBuilder path, boolean isFloatMode) {
        owner = theme;
        basePath = path;
        floatMode = isFloatMode;
    }

    public boolean accept(File dir, String name) {
        owner.resourcePathMap.put((floatMode ? "land/f_" : "land/") + name, new StringBuilder(basePath).append(name));
        return false;
    }
}
