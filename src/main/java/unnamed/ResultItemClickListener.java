/*
 * Handles a tap on a result row's icon. When the item has a URL, it bumps the tw counter, opens
 * that URL in the hotwords view and reports stats message 5; items without a URL ignore the tap.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class ResultItemClickListener implements View.OnClickListener {
    final ResultListAdapter3 adapter;
    final PoiResult item;

    ResultItemClickListener(ResultListAdapter3 adapter, PoiResult item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (item.url != null) {
            StatisticsData.getInstance(this.adapter.owner.context).tw++;
            HotwordsController.openHotwordsViewFromStartUrl(this.adapter.owner.context, this.item.url, true);
            if (SogouIME.instance != null) {
                SogouIME.instance.sendStatsMessage(5);
            }
        }
    }
}
