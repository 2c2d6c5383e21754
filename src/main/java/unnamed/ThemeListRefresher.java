/*
 * Rebuilds the local theme list: it marks a scan pending, calls applySystemTheme with an empty
 * name, syncs the current theme name from the stored preference, then reloads. Start and end are
 * logged.
 */
package unnamed;

import android.preference.PreferenceManager;

import com.sohu.inputmethod.account.MyCenterThemeActivity;
import com.sohu.inputmethod.sogou.zui.R;

/**
 * 重新加载本地主题列表
 */
public class ThemeListRefresher implements Runnable
{
    final MyCenterThemeActivity activity;

    public ThemeListRefresher(MyCenterThemeActivity aActivity)
    {
        activity = aActivity;
    }

    @Override
    public void run()
    {
        MyCenterThemeActivity.logMessage(activity, "running to refreshing the theme list ...sd...start....");
        MyCenterThemeActivity.setScanPending(activity, true);
        ThemeResourceHelper.applySystemTheme(MyCenterThemeActivity.getAppContext(activity), "");
        // Preferences are created from the app context on first use.
        if (MyCenterThemeActivity.getPrefs(activity) == null) {
            MyCenterThemeActivity.setPrefs(activity, PreferenceManager.getDefaultSharedPreferences(MyCenterThemeActivity.getAppContext(activity)));
        }
        final String str = MyCenterThemeActivity.getPrefs(activity).getString(activity.getString(R.string.pref_use_coversefile_key), "");
        // The default is an empty string, so a missing key sets the current name to empty whenever
        // it differs.
        if (!str.equals(MyCenterThemeActivity.getCurrentThemeName(activity))) {
            MyCenterThemeActivity.setCurrentThemeName(activity, str);
        }
        MyCenterThemeActivity.reloadThemeList(activity);
        MyCenterThemeActivity.logMessage(activity, "running to refreshing the theme list ...sd...end....");
    }
}
