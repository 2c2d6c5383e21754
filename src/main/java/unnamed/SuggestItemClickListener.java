/*
 * Handles a tap on a suggest row's icon. Items without a URL ignore it. Otherwise a counter picked
 * by the panel's source is bumped, the URL opens in the hotwords view, and stats message 5 is sent
 * if the IME is running.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class SuggestItemClickListener implements View.OnClickListener {
    final SuggestListAdapter adapter;
    final PoiResult item;

    SuggestItemClickListener(SuggestListAdapter adapter, PoiResult item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (item.url != null) {
            // "input" bumps th and "input3" bumps tE; other sources leave both counters alone.
            if ("input".equals(this.adapter.owner.source)) {
                StatisticsData.getInstance(this.adapter.owner.context).th++;
            } else if ("input3".equals(this.adapter.owner.source)) {
                StatisticsData.getInstance(this.adapter.owner.context).tE++;
            }
            HotwordsController.openHotwordsViewFromStartUrl(this.adapter.owner.context, this.item.url, true);
            if (SogouIME.instance != null) {
                SogouIME.instance.sendStatsMessage(5);
            }
        }
    }
}
