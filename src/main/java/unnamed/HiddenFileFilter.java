/*
 * A file-name filter that accepts every name not starting with a dot, so hidden entries are left
 * out of listings.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class HiddenFileFilter implements FilenameFilter {
    final UserCenterPanel panel;

    HiddenFileFilter(final UserCenterPanel owner) {
        super();
        panel = owner;
    }

    @Override
    public boolean accept(final File dir, final String filename) {
        return !filename.startsWith(".");
    }
}
