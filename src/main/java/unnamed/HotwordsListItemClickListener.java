/*
 * Click handler for one hot-word list row: a row with a keyword counts a hot-dictionary click and
 * opens the hot-words list view for that keyword.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

import sogou.mobile.explorer.hotwords.entrance.HotwordsController;

class HotwordsListItemClickListener  implements View.OnClickListener {
     final EntranceRecommendTab owner;
     final HotwordsItem item;
     HotwordsListItemClickListener(EntranceRecommendTab owner, HotwordsItem item){
        this.owner=owner;
        this.item=item;
     }
	@Override
	public void onClick(View v) {
		// A null keyword skips both the counter and the navigation.
		if (item.keyword != null) {
			// statistics
			StatisticsData.getInstance(owner.context).hotdictClickTimes++;

			HotwordsController.openHotwordsViewFromList(owner.context, item.keyword, true);
		}
	}
}
