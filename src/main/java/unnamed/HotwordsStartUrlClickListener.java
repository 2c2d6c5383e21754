/*
 * Handles a click on a FlxListAdapter entry: it bumps hotwordsStartUrlOpenCount for the owner's
 * context, opens the ShopResult's businessUrl via HotwordsController with the flag true, then
 * sends stats message 5 if SogouIME has an instance.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsStartUrlClickListener implements android.view.View.OnClickListener {
    final FlxListAdapter host;
    final ShopResult entry;

    HotwordsStartUrlClickListener(FlxListAdapter adapter, ShopResult shopResult) {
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
