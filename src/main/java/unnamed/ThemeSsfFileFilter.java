/*
 * File filter that accepts a name only by its ".ssf" suffix, ignoring the directory. The test is
 * case-sensitive, so "a.SSF" is rejected, and nothing checks that the entry exists or is a file.
 */
package unnamed;

import com.sohu.inputmethod.account.MyCenterThemeActivity;

import java.io.File;
import java.io.FilenameFilter;

public class ThemeSsfFileFilter implements FilenameFilter {
  final MyCenterThemeActivity activity;
  public ThemeSsfFileFilter(MyCenterThemeActivity activity){
    this.activity = activity;

  }

  @Override
  public boolean accept(File dir, String filename) {
    if (filename.endsWith(".ssf")) {
      return true;
    }

    return false;
  }
}
