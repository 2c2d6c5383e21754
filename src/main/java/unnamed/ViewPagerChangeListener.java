/*
 * Relays pager events from the dictionary activity to its page listener when one is set. It counts
 * the page reached in StatisticsData: sM for page 0, sN for page 1, and nothing for other pages.
 * Once scrolling settles it selects the tab for the current page.
 */
package unnamed;

import com.sohu.inputmethod.dict.CellDictActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

public class ViewPagerChangeListener implements PageChangeListener {
    final CellDictActivity activity;

    public ViewPagerChangeListener(CellDictActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        if (CellDictActivity.getPageListener(this.activity) != null) {
            CellDictActivity.getPageListener(this.activity).onPageScrolled(position,
                    positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position, boolean animate) {
        if (CellDictActivity.getPageListener(this.activity) != null) {
            CellDictActivity.getPageListener(this.activity).onPageChanged(position,
                    animate);
        }
     // 增加统计：滑动切换
        switch (CellDictActivity.getPager(this.activity).getCurrentItem()) {
        // The count uses the pager's current item, not the position argument.
        case 0:
            ++StatisticsData.getInstance(this.activity.getApplicationContext()).sM;
            break;
        case 1:
            ++StatisticsData.getInstance(this.activity.getApplicationContext()).sN;
            break;
        default:
            break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only state 0 syncs the tab to the pager's current item; other states leave the tab
        // unchanged.
        if (state == 0) {
            CellDictActivity.selectTab(this.activity, CellDictActivity.getPager(this.activity).getCurrentItem());
            if (this.activity.handler != null) {
            }

        }
    }
}
