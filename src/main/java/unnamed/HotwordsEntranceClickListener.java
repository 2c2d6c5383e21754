/*
 * Click handler that bumps a per-category open counter, opens the card's main URL in the hotwords
 * view with the flag set to false, and reports stats event 5 when the input-method instance
 * exists.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsEntranceClickListener implements View.OnClickListener {
	final ShowListAdapter adapter;
	final ResultCard item;

	HotwordsEntranceClickListener(ShowListAdapter showlistadapter, ResultCard resultcard) {
		adapter = showlistadapter;
		item = resultcard;
	}

	@Override
	public void onClick(View view) {
		// Counting depends only on the owner's category; unmatched or null categories fall through
		// without counting, and the view opens regardless.
		if ("input".equals(this.adapter.owner.category) ) {
			StatisticsData.getInstance(this.adapter.owner.context).inputOpenCount++;
		} else {
			if ("input3".equals(this.adapter.owner.category))
				StatisticsData.getInstance(this.adapter.owner.context).input3OpenCount++;
		}
		HotwordsController.openHotwordsViewFromStartUrl(this.adapter.owner.context, item.url, false);
		// With no running instance the stats message is skipped, not queued.
		if (SogouIME.instance != null) {
			SogouIME.instance.sendStatsMessage(5);
		}
	}
}
