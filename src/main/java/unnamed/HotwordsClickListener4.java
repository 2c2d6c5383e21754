/*
 * On a click, reads the ad group's current index and does nothing if the group is null or empty.
 * Otherwise it bumps one of two statistics counters chosen by the panel's source, opens the deal
 * URL at that index in adItem.deals, and calls sendStatsMessage(5) when the IME instance exists.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.ui.AdvertisementViewGroup;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsClickListener4 implements View.OnClickListener {

    final AdvertisementViewGroup adGroup;

    final ShopResult adItem;

    final ResultListAdapter host;

    HotwordsClickListener4(ResultListAdapter host, AdvertisementViewGroup adGroup, ShopResult adItem) {
        this.host = host;
        this.adGroup = adGroup;
        this.adItem = adItem;
    }

    @Override
    public void onClick(View v) {

        final int index = (adGroup == null || adGroup.getChildCount() <= 0 ? -1 : adGroup.getCurrentIndex());
        if (index >= 0) {
            // Sources other than "input" and "input3" count nothing but still open the deal.
            if("input".equals(this.host.panel.source)){
                StatisticsData.getInstance(this.host.panel.context).th ++;
            }else if("input3".equals(this.host.panel.source)){
                StatisticsData.getInstance(this.host.panel.context).tE ++;
            }
            HotwordsController.openHotwordsViewFromStartUrl(this.host.panel.context, adItem.deals.get(index).dealUrl, true);
            if(SogouIME.instance!=null){
                SogouIME.instance.sendStatsMessage(5);
            }
        }
    }
}
