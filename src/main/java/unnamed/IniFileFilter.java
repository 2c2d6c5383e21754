/*
 * Scans a directory for .ini keyboard config files by acting as a FilenameFilter whose accept
 * always returns false, so the listing itself stays empty and the results come back through the
 * caller's lists. For each .ini name it loads the file with IniConfig and reads NAME from the Info
 * section, falling back to defaultName. When that name equals the device model, ignoring case, the
 * path is appended to matchedFiles. The names and paths of every .ini file also go into the
 * optional names and paths lists.
 */
package unnamed;

import android.os.Build;

import com.sohu.inputmethod.settings.SettingManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

/**
 * 键盘配置文件的搜索
 */
public class IniFileFilter implements FilenameFilter{
	/** 系统设置管理器 */
	final SettingManager manager;
	/** 键盘配置文件目录 */
	final String directory;
	/** 键盘类型默认名称 */
	final String defaultName;
	/** 匹配的键盘配置文件路径存放列表 */
	final List matchedFiles;
	/** 键盘配置文件名称列表 */
	final List names;
	/** 键盘配置文件路径列表 */
	final List paths;

	/**
	 * @param manager 系统设置
	 * @param directory 键盘配置文件目录
	 * @param defaultName 键盘类型缺省名称
	 * @param matchedFiles 匹配的键盘配置文件
	 * @param names 键盘配置文件名称列表
	 * @param paths 键盘配置文件路径列表
	 */
	public IniFileFilter(SettingManager manager, String directory,
						 String defaultName, List matchedFiles, List names,
						 List paths) {
		this.manager = manager;
		this.directory = directory;
		this.defaultName = defaultName;
		this.matchedFiles = matchedFiles;
		this.names = names;
		this.paths = paths;
	}

	/**
	 * 搜索出与手机型号匹配的键盘配置文件，并收集名称与路径；始终返回false
	 *
	 * @see FilenameFilter#accept(File, String)
	 */
	@Override
	public boolean accept(File dir, String filename) {
		if (filename.endsWith(".ini")) {
			// directory is joined with no separator, so it must already end with one; for example
			// "/sdcard/kb/" plus "a.ini" gives "/sdcard/kb/a.ini".
			String dictFilePath = directory + filename;
			 IniConfig config = new IniConfig(dictFilePath, SettingManager
				.getContext(manager));
			String dictFileName = DrawableLoader.getValue(config, "Info",
				"NAME", defaultName);
			if (Build.MODEL.equalsIgnoreCase(dictFileName)) {
				matchedFiles.add(dictFilePath);
			}
			// names and paths may be null and are then skipped, but matchedFiles is used with no
			// check, so it must not be null.
			if (names != null) {
				names.add(dictFileName);
			}
			if (paths != null) {
				paths.add(dictFilePath);
			}
		}
		return false;
	}
}
