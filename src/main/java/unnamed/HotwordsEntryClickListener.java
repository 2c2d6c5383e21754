/*
 * Handles a tap on a whole result row, which the adapter attaches only to multi-item portrait
 * rows. It takes the same steps as the play-button listener: count the tap for the panel's source,
 * open the card's URL in the hotwords view, then send a stats message.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsEntryClickListener implements View.OnClickListener {

    final ProgramListAdapter adapter;

    final ResultCard item;

    HotwordsEntryClickListener(ProgramListAdapter adapter, ResultCard item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if ("input".equals(adapter.owner.source)) {
            StatisticsData.getInstance(this.adapter.owner.context).inputSourceClickTimes++;
        } else if ("input3".equals(adapter.owner.source)) {
            StatisticsData.getInstance(this.adapter.owner.context).input3SourceClickTimes++;
        }

        HotwordsController.openHotwordsViewFromStartUrl(this.adapter.owner.context, item.url,
                false);
        // The stats message is skipped when the shared instance is null, so the page is still
        // opened without it.
        if (SogouIME.instance != null) {
            SogouIME.instance.sendStatsMessage(5);
        }
    }

}
