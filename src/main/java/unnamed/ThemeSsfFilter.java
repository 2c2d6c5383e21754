/*
 * Accepts a name exactly when it ends in ".ssf", the same test as ThemeSsfFileFilter. It neither
 * lowercases the name nor checks the file, so "x.Ssf" fails and a directory named "x.ssf" passes.
 */
package unnamed;

import com.sohu.inputmethod.account.MyCenterThemeActivity;

import java.io.File;
import java.io.FilenameFilter;

/**
 * <li>详细实现：过滤掉非ssf格式的文件
 */
public class ThemeSsfFilter implements FilenameFilter {
  final MyCenterThemeActivity activity;
  public ThemeSsfFilter(MyCenterThemeActivity activity){
    this.activity = activity;
  }
  @Override
  public boolean accept(File dir, String filename) {
    if (filename.endsWith(".ssf"))
      return true;
    else
      return false;
  }
}
