/*
 * Keeps the theme screen in step with its view pager. Scroll offsets and selections are forwarded
 * to the tab line when one exists. Selecting a page also bumps a per-tab statistics counter,
 * leaves edit mode and posts a redraw (10). Settling on a page other than the stored current tab
 * updates that tab. Both of these paths queue a single reload request (4) on the activity's UI
 * handler.
 */
package unnamed;

import com.sohu.inputmethod.account.MyCenterThemeActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

/**
 * tab点击监听器
 */
public class TabChangeListener implements PageChangeListener
{
    final MyCenterThemeActivity activity;

    public TabChangeListener(MyCenterThemeActivity aActivity)
    {
        activity = aActivity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        if (MyCenterThemeActivity.getTabLine(activity) != null) {
            MyCenterThemeActivity.getTabLine(activity).onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state)
        {
            default:
                break;
            case 1:
                break;
            case 0:
                break;
            case 2:
                // Only state 2 acts, and the comparison skips the reload when the pager settles
                // back on the stored tab.
                if (MyCenterThemeActivity.getCurrentTab(activity) != MyCenterThemeActivity.getViewPager(activity).getCurrentItem())
                {
                    MyCenterThemeActivity.setCurrentTab(activity, MyCenterThemeActivity.getViewPager(activity).getCurrentItem());
                    // Removing any queued 4 first leaves at most one pending reload, so rapid
                    // swipes coalesce.
                    if (MyCenterThemeActivity.getUiHandler(activity).hasMessages(4)) {
                        MyCenterThemeActivity.getUiHandler(activity).removeMessages(4);
                    }
                    MyCenterThemeActivity.getUiHandler(activity).sendEmptyMessage(4);
                }
                break;
        }
    }

    @Override
    public void onPageSelected(int position, boolean smooth)
    {
        if (MyCenterThemeActivity.getTabLine(activity) != null) {
            MyCenterThemeActivity.getTabLine(activity).onPageSelected(position, smooth);
        }
        // Only pages 0 and 1 have counters; other positions skip statistics.
        if (position == 0)
        {
            StatisticsData.getInstance(MyCenterThemeActivity.getAppContext(activity)).firstThemeTabSelectedTimes += 1;
        }
        else if (position == 1)
        {
            StatisticsData.getInstance(MyCenterThemeActivity.getAppContext(activity)).secondThemeTabSelectedTimes += 1;
        }
        MyCenterThemeActivity.updateTabSelection(activity, position);
        if (MyCenterThemeActivity.getUiHandler(activity).hasMessages(4)) {
            MyCenterThemeActivity.getUiHandler(activity).removeMessages(4);
        }
        MyCenterThemeActivity.getUiHandler(activity).sendEmptyMessage(4);
        // Edit mode is dropped on every page change before redraw 10 is queued.
        if (MyCenterThemeActivity.isEditMode(activity)) {
            MyCenterThemeActivity.setEditMode(activity, false);
        }
        MyCenterThemeActivity.getUiHandler(activity).sendEmptyMessage(10);
    }
}
