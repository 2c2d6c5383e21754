/*
 * Opens a result card's detail page when its row is tapped. It counts the open in StatisticsData,
 * passes the card's url to HotwordsController, and sends stats message 5 when the input method
 * instance exists.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsClickListener3 implements
        View.OnClickListener
{
    final ItemAdapter adapter;
    final ResultCard item;

    HotwordsClickListener3(ItemAdapter adapter, ResultCard item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v)
    {
        StatisticsData.getInstance(adapter.panel.context).flxOpenDetailCount++;
        HotwordsController.openHotwordsViewFromStartUrl(adapter.panel.context, item.url, true);
        // The static instance can be null, and then the stats message is skipped.
        if (SogouIME.instance != null)
        {
            SogouIME.instance.sendStatsMessage(5);
        }
    }
}
