/*
 * Click handler that does the same work as HotwordsButtonListener: it increments the tw counter,
 * opens the card's url through HotwordsController, and sends stats message 5 when an IME instance
 * exists. ResultAdapter attaches it to the divider view in the multi-card layout.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsClickListener7 implements View.OnClickListener {
	
	final ResultAdapter adapter;
	final ResultCard item;
	
	HotwordsClickListener7(ResultAdapter adapter, ResultCard item) {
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
