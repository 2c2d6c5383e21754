/*
 * Click handler for a hot-word list entry that, given a non-null keyword, counts the click and
 * opens the hot-words list view for it.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsListEntryClickListener implements View.OnClickListener {
     final EntranceRecommendTab owner;
     final HotwordsItem item;
     HotwordsListEntryClickListener(EntranceRecommendTab owner, HotwordsItem item){
        this.owner=owner;
        this.item=item;
     }
	@Override
	public void onClick(View v) {
		// This shares hotdictClickTimes with the dictionary button, so the statistics cannot tell
		// these clicks apart.
		if (item.keyword != null) {
			// statistics
			StatisticsData.getInstance(owner.context).hotdictClickTimes++;

			HotwordsController.openHotwordsViewFromList(owner.context, item.keyword, true);
		}
	}
}
