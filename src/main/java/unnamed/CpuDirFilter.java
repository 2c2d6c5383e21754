package unnamed;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/** Accepts the per-core entries (cpu0, cpu1, ...) of the kernel's cpu directory. */
class CpuDirFilter implements FileFilter {
    private static final Pattern CORE = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File file) {
        return CORE.matcher(file.getName()).matches();
    }
}
