/*
 * A file-name filter that accepts only names ending in ".ssf". The match is case-sensitive, so
 * ".SSF" is rejected.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class SsfFileFilter implements FilenameFilter {
    final UserCenterPanel panel;

    SsfFileFilter(final UserCenterPanel owner) {
        super();
        panel = owner;
    }

    @Override
    public boolean accept(final File dir, final String filename) {
        return filename.endsWith(".ssf");
    }
}
