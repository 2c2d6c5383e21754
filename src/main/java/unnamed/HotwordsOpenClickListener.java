/*
 * Click handler for a ResultListAdapter2 row: it opens the item's url through HotwordsController
 * with the flag false and sends stats message 5 when a SogouIME instance exists.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsOpenClickListener implements View.OnClickListener {
    final ResultListAdapter2 adapter;
    final SummaryItem item;

    HotwordsOpenClickListener(ResultListAdapter2 adapter2, SummaryItem summaryItem) {
        this.adapter = adapter2;
        this.item = summaryItem;
    }

    @Override
    public void onClick(View view) {
        // Only the sources "input" and "input3" are counted, each in its own counter; any other or
        // null source opens the url without counting.
        if ("input".equals(this.adapter.panel.source)) {
            StatisticsData.getInstance(this.adapter.panel.context).inputItemClickCount++;
        } else if ("input3".equals(this.adapter.panel.source)) {
            StatisticsData.getInstance(this.adapter.panel.context).input3ItemClickCount++;
        }
        HotwordsController.openHotwordsViewFromStartUrl(this.adapter.panel.context, this.item.url, false);
        if (SogouIME.instance != null) {
            SogouIME.instance.sendStatsMessage(5);
        }
    }
}
