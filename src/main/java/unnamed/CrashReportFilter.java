/*
 * File filter for the crash reporter that accepts only names ending in .crzip, so plain report
 * files are skipped.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class CrashReportFilter implements FilenameFilter {
    final CrashReporter2 owner;

    CrashReportFilter(CrashReporter2 crashReporter2) {
        owner = crashReporter2;
    }

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(".crzip");
    }
}
