/*
 * Click handler that increments the hot-dictionary click counter in StatisticsData and then starts
 * HotdictActivity from the owning tab's context, so the count is taken before the launch.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.HotdictActivity;

class HotdictClickListener implements View.OnClickListener{
    final EntranceRecommendTab owner;
    HotdictClickListener(EntranceRecommendTab owner){
       this.owner=owner;
    }
	@Override
	public void onClick(View v) {
		// statistics
		StatisticsData.getInstance(owner.context).hotdictClickTimes++;

		// jump to dict
		Intent intent = new Intent(owner.context, HotdictActivity.class);
		owner.context.startActivity(intent);
	}

}
