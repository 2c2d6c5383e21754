/*
 * Splits each name at its last underscore, so underscores inside the package name still match:
 * "a_b_3" is accepted for "a_b". Names with no underscore, or starting with one, are rejected.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

import com.sohu.inputmethod.expression.ExpressionRepository;

/** Accepts the installed folders of one package: "package_version". */
public class LocalFileFilter implements FilenameFilter {
    final ExpressionRepository repo;
    private final String packageName;

    public LocalFileFilter(ExpressionRepository repo, String packageName) {
        this.repo = repo;
        this.packageName = packageName;
    }

    @Override
    public boolean accept(File dir, String name) {
        int cut = name.lastIndexOf('_');
        return cut > 0 && name.substring(0, cut).equals(packageName);
    }
}
