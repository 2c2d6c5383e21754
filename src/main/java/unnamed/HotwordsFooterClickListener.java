/*
 * Footer tap handler that counts an open for the "input" or "input3" source, opens the shop's
 * business URL in the hotwords view, then sends a stats message when the input method instance is
 * present.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsFooterClickListener implements View.OnClickListener {
	final ShopResult item;
	final ResultListAdapter adapter;
	
	HotwordsFooterClickListener(ResultListAdapter adapter, ShopResult item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// The count is taken first, so it is kept even if the open call throws.
		if ("input".equals(adapter.panel.source)) {
			StatisticsData.getInstance(adapter.panel.context).flxInputOpenUrlTimes++;
		} else if ("input3".equals(adapter.panel.source)) {
			StatisticsData.getInstance(adapter.panel.context).flxInput3OpenUrlTimes++;
		}
		HotwordsController.openHotwordsViewFromStartUrl(adapter.panel.context, item.businessUrl, true);
		if (SogouIME.instance != null) {
			SogouIME.instance.sendStatsMessage(5);
		}
	}
}
