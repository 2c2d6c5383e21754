/*
 * Handles a tap on a header summary item. It bumps the tw usage counter, opens the item's URL in
 * the hotwords view, and then reports stats message 5 to the running IME.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsClickListener5 implements View.OnClickListener {
    final HeaderResultAdapter owner;
    final SummaryItem item;

    HotwordsClickListener5(HeaderResultAdapter owner, SummaryItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        StatisticsData.getInstance(owner.panel.context).tw++;
        HotwordsController.openHotwordsViewFromStartUrl(owner.panel.context, item.url, true);
        // The IME instance may be absent, so the stats message is sent only when one exists.
        if (SogouIME.instance != null) {
            SogouIME.instance.sendStatsMessage(5);
        }
    }
}
