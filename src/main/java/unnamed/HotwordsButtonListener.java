/*
 * Click handler for a result card: it increments the tw counter in the statistics singleton, opens
 * the card's url through HotwordsController, and sends stats message 5 when an IME instance
 * exists. ResultAdapter attaches it to the single-card action button.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsButtonListener implements View.OnClickListener {
	
	final ResultAdapter adapter;
	final ResultCard item;
	
	HotwordsButtonListener(ResultAdapter adapter, ResultCard item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		StatisticsData.getInstance(adapter.panel.context).tw++;
		HotwordsController.openHotwordsViewFromStartUrl(adapter.panel.context, item.url, true);
		if(SogouIME.instance != null) {
			SogouIME.instance.sendStatsMessage(5);
		}
	}

}
