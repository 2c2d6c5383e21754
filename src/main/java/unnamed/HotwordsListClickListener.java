/*
 * Click handler for a hot-word list item: when the item has a keyword it increments the
 * hot-dictionary counter and opens the hot-words list view for that keyword.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsListClickListener implements View.OnClickListener{
     final EntranceRecommendTab owner;
     final HotwordsItem item;
     HotwordsListClickListener(EntranceRecommendTab owner, HotwordsItem item){
        this.owner=owner;
        this.item=item;
     }
	@Override
	public void onClick(View v) {
		// Items with a null keyword are ignored entirely, including the statistics.
		if (item.keyword != null) {
			// statistics
			StatisticsData.getInstance(owner.context).hotdictClickTimes++;

			HotwordsController.openHotwordsViewFromList(owner.context, item.keyword, true);
		}
	}
}
