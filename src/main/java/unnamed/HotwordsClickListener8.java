/*
 * On click, increments the hotwords list click statistic and opens the hotwords list view for the
 * item's keyword. An item without a keyword returns early, so it is neither opened nor counted.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsClickListener8 implements android.view.View.OnClickListener {
	final EntranceRecommendTab owner;

	final HotwordsItem hotwordsItem;

	HotwordsClickListener8(final EntranceRecommendTab owner, HotwordsItem hotwordsItem) {
		this.owner = owner;
		this.hotwordsItem = hotwordsItem;
	}

	@Override
	public void onClick(final View v) {
		if (hotwordsItem.keyword == null) {
			return;
		}
		StatisticsData.getInstance(owner.context).hotwordsListClickTimes++;
		HotwordsController.openHotwordsViewFromList(
				owner.context, hotwordsItem.keyword, true);
	}
}
