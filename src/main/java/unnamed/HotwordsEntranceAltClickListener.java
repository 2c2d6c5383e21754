/*
 * Click handler that bumps a per-category open counter, opens the card's comments URL in the
 * hotwords view with the flag set to true, and then reports stats event 5 if the input-method
 * instance exists.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsEntranceAltClickListener implements
		android.view.View.OnClickListener {

	final ShowListAdapter adapter;
	final ResultCard item;

	HotwordsEntranceAltClickListener(
			ShowListAdapter showlistadapter, ResultCard resultcard) {
		adapter = showlistadapter;
		item = resultcard;
	}

	@Override
	public void onClick(View view) {
		// Only the "input" and "input3" categories are counted; any other category, including
		// null, skips counting but still opens the view.
		if("input".equals(this.adapter.owner.category)) {
			StatisticsData.getInstance(this.adapter.owner.context).inputOpenCount++;
		} else
			if("input3".equals(this.adapter.owner.category)) {
				StatisticsData.getInstance(this.adapter.owner.context).input3OpenCount++;
			}
		HotwordsController.openHotwordsViewFromStartUrl(this.adapter.owner.context, item.commentsUrl, true);
		if(SogouIME.instance != null) {
			SogouIME.instance.sendStatsMessage(5);
		}
	}
}
