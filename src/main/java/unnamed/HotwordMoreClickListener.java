/*
 * Handles a tap on a hotword "more" entry. It bumps the click counter only for the "input" and
 * "input3" categories, opens the hotwords view from the card's URL, and reports stats message 5
 * when the input method instance exists.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordMoreClickListener implements View.OnClickListener {
	
	final ShowListAdapter owner;
	
	final ResultCard item;

	HotwordMoreClickListener(ShowListAdapter owner, ResultCard item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		
		if ("input".equals(this.owner.owner.category)) {
			StatisticsData.getInstance(this.owner.owner.context).flxInputHotwordClicks++;
		} else if ("input3".equals(this.owner.owner.category)) {
			StatisticsData.getInstance(this.owner.owner.context).flxInput3HotwordClicks++;
		}
		
		// The count is recorded before the view opens, so a failure while opening still leaves the
		// click counted.
		HotwordsController.openHotwordsViewFromStartUrl(this.owner.owner.context, this.item.url, false);
		if (SogouIME.instance!=null) {
			SogouIME.instance.sendStatsMessage(5);
		}
	}

}
