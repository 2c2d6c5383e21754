/*
 * Handles "sogou.action.install.theme" broadcasts. The file path from the intent data must sit
 * under a known storage root, contain no ".." segment, exist and end in ".ssf". Files outside the
 * sga folder are copied into the theme scan folder first. The package is then extracted to a fixed
 * temp file, its phone type is read, and InstallThemeService is started with that temp path. A
 * result broadcast is sent only on failure; on success the service is left to report.
 */
package com.sohu.inputmethod.settings;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.evrovan.theme.ThemeListUtil;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.FileOperator;

import java.io.File;

import unnamed.ThemePackageExtractor;

public class InstallThemeReceiver extends BroadcastReceiver {
	private static boolean DEBUG = false;
	/**
	 * Set at the start of every onReceive, because handleInstallIntent and copyToTempTheme read
	 * it.
	 */
	Context context;

	private boolean handleInstallIntent(Intent intent) {

		boolean result = false;
		String fullName = "";
		String SSFPathName = "";
		String themeName = "";
		String phoneType = null;

		int index;
		Uri uri = intent.getData();

		// The file and content schemes both use the URI path; any other scheme leaves fullName
		// empty, which then fails the storage-root search.
		if (uri != null && uri.toString().length() > 0) {
			String schemes = uri.getScheme();
			if (ContentResolver.SCHEME_FILE.equals(schemes)) {
				fullName = uri.getPath();
			}

			else if (ContentResolver.SCHEME_CONTENT.equals(schemes)) {
				fullName = uri.getPath();
			}
		}

		if (DEBUG)
			Log.d("InstallThemeReceiver", "[[filterIntent]] URI = "
					+ ((uri == null) ? null : uri.toString()));

		if (DEBUG)
			Log.d("InstallThemeReceiver", "[[filterIntent]] filename = "
					+ fullName);

		// Roots are tried in order and the path is cut at the first match. Example:
		// "/x/sdcard/t/a.ssf" becomes "/sdcard/t/a.ssf".
		index = fullName.indexOf("/sdcard/");
		if (index == -1) {
			index = fullName.indexOf("/mnt/");
			if (index == -1) {
				index = fullName.indexOf("/storage/");
			}
		}
		if (index == -1)
			return result;

		fullName = fullName.substring(index);
		// Any ".." segment makes the intent fail, so the checked root cannot be escaped.
		if (hasParentSegment(fullName))
			return result;

		if (DEBUG)
			Log.d("InstallThemeReceiver",
					"[[filterIntent]] begin check ssf file install ");
		if (!new File(fullName).exists()) {
			return result;
		}

		// endsWith is case-sensitive, so a name ending in ".SSF" is rejected.
		if (fullName.equals("") || !fullName.endsWith(".ssf"))
			return result;
		// The theme name is the text between the last separator and ".ssf". Example:
		// "/sdcard/t/a.ssf" gives "a".
		themeName = fullName.substring(fullName.lastIndexOf(Environment.SYSTEM_PATH_SPLIT) + 1,
				fullName.lastIndexOf(".ssf"));
		SSFPathName = fullName;

		// Files outside the sga folder are first copied into the theme scan folder
		if (!fullName.contains("/sogou/sga/")) {

			File toSSF = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD);
			if (!toSSF.exists()) {
				toSSF.mkdirs();
			}

			// A failed copy stops the install. On success the recorded path is the scan folder
			// plus the bare theme name.
			if (FileOperator.copyFile(fullName,
					Environment.SYSTEM_THEME_SCAN_PATH_SD, themeName)) {
				SSFPathName = Environment.SYSTEM_THEME_SCAN_PATH_SD
						+ themeName;
			} else {
				return result;
			}

		}

		// Extraction reads the original file, not the copy made above.
		if (!copyToTempTheme(fullName)) {
			return result;
		}

		try {

			if (fullName.contains(".ssf")) {
				// A failure to read the phone type, seen here as IndexOutOfBoundsException, makes
				// the whole install fail.
				phoneType = ThemeListUtil.getPhoneType(
						Environment.SYSTEM_THEME_SCAN_PATH_SD_TMP
								+ "android_pc_theme.ssf", context);
			}

		} catch (IndexOutOfBoundsException e) {
			return result;
		}

		Intent serviceIntent = new Intent(context, InstallThemeService.class);
		serviceIntent.putExtra("targetpath", Environment.CUSTOM_THEME_PATH);
		serviceIntent.putExtra("resolution", Environment.SYSTEM_RESOLUTION);

		String mTempSrcPath = Environment.SYSTEM_THEME_SCAN_PATH_SD_TMP
				+ "android_pc_theme.ssf";
		// The service gets the extracted temp file as its data and "install" as its type.
		serviceIntent.setDataAndType(Uri.parse(mTempSrcPath), "install");

		serviceIntent.putExtra("INSTALL_FROM_EXTERNAL", true);
		serviceIntent.putExtra("THEME_NAME", themeName);
		serviceIntent.putExtra("phone_type", phoneType);
		serviceIntent.putExtra("dimCodeThemeFileName", intent
				.getStringExtra("dimCodeThemeFileName"));

		serviceIntent.putExtra("index", 0);
		serviceIntent.putExtra("assets", false);
		serviceIntent.putExtra("ISDIMCODETHEMEMSG", intent.getBooleanExtra(
				"ISDIMCODETHEMEMSG", false));

		// Background mode defaults to true when the sender omits it; ISDIMCODETHEMEMSG defaults to
		// false.
		serviceIntent.putExtra("isBackgroundMode", intent
				.getBooleanExtra("isBackgroundMode", true));

		context.startService(serviceIntent);

		// The recorded path is either the copy in the scan folder or, for files under the sga
		// folder, the original path.
		SettingManager.getInstance(context).setInstalledThemePath(SSFPathName);
		result = true;
		return result;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;

		// Broadcasts with any other action, or none, are ignored without a result broadcast.
		if ((intent.getAction() == null)
				|| !intent.getAction().equals("sogou.action.install.theme"))
			return;

		boolean isSuccess = handleInstallIntent(intent);

		if (!isSuccess) {

			Intent rev = new Intent("sogou.action.install.theme.result");
			rev.putExtra("result", isSuccess);
			this.context.sendBroadcast(rev);
		}

		return;

	}

	private static boolean hasParentSegment(String path) {
		for (String segment : path.split("/")) {
			if ("..".equals(segment))
				return true;
		}
		return false;
	}

	/**
	 * The old temp file is deleted first, so output from an earlier install is not mistaken for
	 * this one. The result is whatever the extractor returns.
	 */
	private boolean copyToTempTheme(String themePath) {
		boolean HasIcon = false;

		File tsrSkinFile = new File(
				Environment.SYSTEM_THEME_SCAN_PATH_SD_TMP
						+ "android_pc_theme.ssf");
		if (tsrSkinFile.exists())
			tsrSkinFile.delete();
		File skinFile = new File(Environment.SYSTEM_THEME_SCAN_PATH_SD_TMP);
		if (!skinFile.exists()) {
			skinFile.mkdirs();
		}
		HasIcon = ThemePackageExtractor.getInstance(context).extract(themePath,
				Environment.SYSTEM_THEME_SCAN_PATH_SD_TMP
						+ "android_pc_theme.ssf");

		return HasIcon;
	}
}
