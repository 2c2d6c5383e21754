/*
 * Click handler for a ShopResult row of a FlxListAdapter: it counts the open in StatisticsData for
 * the adapter owner's context, opens the entry's businessUrl through HotwordsController with the
 * flag true, and sends stats message 5 when a SogouIME instance exists.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsBannerClickListener implements View.OnClickListener {
    final FlxListAdapter host;
    final ShopResult entry;

    HotwordsBannerClickListener(FlxListAdapter adapter, ShopResult shopResult) {
        host = adapter;
        entry = shopResult;
    }

    @Override
    public void onClick(View view) {
        StatisticsData.getInstance(host.owner.context).hotwordsStartUrlOpenCount++;
        HotwordsController.openHotwordsViewFromStartUrl(host.owner.context, entry.businessUrl, true);
        if (SogouIME.instance != null) {
            SogouIME.instance.sendStatsMessage(5);
        }
    }
}
