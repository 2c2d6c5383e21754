/*
 * Counts a click in StatisticsData.moreClicks, then asks the owner panel of its MoreButtonAdapter
 * to open its expression activity.
 */
package unnamed;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class MoreButtonClickListener implements android.view.View.OnClickListener
{

    public void onClick(android.view.View v)
    {
        StatisticsData statisticsData = StatisticsData.getInstance(adapter.owner.appContext);
        statisticsData.moreClicks++;
        adapter.owner.openQQExpressionActivity();
    }

    MoreButtonClickListener(MoreButtonAdapter moreadapter)
    {
        adapter = moreadapter;
    }

    final MoreButtonAdapter adapter;
}
