/*
 * Keeps the tab strip in step with the pager: on each page change the child at the selected index
 * is marked selected and every other child unselected. The index is stored as owner.tabType, which
 * the scroll listener reads for its statistics, and a selection is counted for tabs 0 to 2.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class TabSelectAdapter implements OnGuidePageChangeListener {
    TabSelectAdapter(EntranceRecommendTab owner, LinearLayout tabs){
       this.owner=owner;
       this.container=tabs;
    }
    final EntranceRecommendTab owner;
    final LinearLayout container;
    @Override
    public void onPageSelected(int type) {
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = container.getChildAt(i);
            // An index outside the child range leaves every tab unselected and tabType unchanged.
            if (i == type) {
                view.setSelected(true);
                owner.tabType = type;
                if (i == 0) {
                    StatisticsData.getInstance(owner.context).recommendTab0SelectTimes++;
                } else if (i == 1) {
                    StatisticsData.getInstance(owner.context).recommendTab1SelectTimes++;
                } else if (i == 2) {
                    StatisticsData.getInstance(owner.context).recommendTab2SelectTimes++;
                }
            } else {
                view.setSelected(false);
            }
        }
    }
}
