/*
 * Starts a fresh load for the visible pager page: it marks a scan pending and swaps loadedPaths
 * for a new empty list. It then loads local themes on page 0 or wallpaper themes on any other
 * page.
 */
package unnamed;

import com.sohu.inputmethod.account.MyCenterThemeActivity;

import java.util.ArrayList;

public class ThemeListResetTask
        implements Runnable
{
    final MyCenterThemeActivity activity;

    public ThemeListResetTask(MyCenterThemeActivity pActivity)
    {
        activity = pActivity;
    }

    @Override
    public void run()
    {
        MyCenterThemeActivity.setScanPending(activity, true);
        if (MyCenterThemeActivity.getLoadedPaths(activity) != null) {
            MyCenterThemeActivity.getLoadedPaths(activity).clear();
        }
        MyCenterThemeActivity.setLoadedPaths(activity, null);

        MyCenterThemeActivity.setLoadedPaths(activity, new ArrayList());
        // With no pager nothing loads, yet scanPending stays true and loadedPaths is already
        // reset.
        if ((MyCenterThemeActivity.getViewPager(activity) == null) || (MyCenterThemeActivity.getViewPager(activity).getCurrentItem() != 0))
        {
            if (MyCenterThemeActivity.getViewPager(activity) != null) {
                MyCenterThemeActivity.loadWallpaperThemes(activity);
            }
        }
        else {
            MyCenterThemeActivity.loadLocalThemes(activity);
        }
    }
}
