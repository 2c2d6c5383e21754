/*
 * Handles a tap on a card's play button. It bumps the click counter that matches the panel's
 * source, then opens the hotwords view at the card's URL. Last, it sends a stats message through
 * the input method's shared instance.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsActionClickListener implements View.OnClickListener {

    final ProgramListAdapter adapter;

    final ResultCard item;

    HotwordsActionClickListener(ProgramListAdapter adapter, ResultCard item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Only the "input" and "input3" sources are counted. Any other source, null included,
        // skips counting but still opens the page.
        if ("input".equals(adapter.owner.source)) {
            StatisticsData.getInstance(this.adapter.owner.context).inputSourceClickTimes++;
        } else if ("input3".equals(adapter.owner.source)) {
            StatisticsData.getInstance(this.adapter.owner.context).input3SourceClickTimes++;
        }

        HotwordsController.openHotwordsViewFromStartUrl(this.adapter.owner.context, item.url,
                false);
        if (SogouIME.instance != null) {
            SogouIME.instance.sendStatsMessage(5);
        }
    }

}
