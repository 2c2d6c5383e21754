/*
 * File filter that accepts a name only when the path built from dir, SYSTEM_PATH_SPLIT and the
 * name exists and is a directory. Plain files and missing entries are rejected.
 */
package unnamed;

import com.sohu.inputmethod.account.MyCenterThemeActivity;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;
import java.io.FilenameFilter;

public class ThemeDirectoryFilter implements  FilenameFilter{
  final MyCenterThemeActivity activity;
  public ThemeDirectoryFilter(MyCenterThemeActivity activity){
    this.activity = activity;
  }
  @Override
  public boolean accept(File dir, String filename) {
    File f = new File(dir + Environment.SYSTEM_PATH_SPLIT + filename);
    if (f.exists() && f.isDirectory())
      return true;
    else
      return false;
  }

}
