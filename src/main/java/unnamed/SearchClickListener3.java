/*
 * Search-bar click handler: counts the click, then opens SogouSearchActivity with
 * FLAG_ACTIVITY_CLEAR_TOP, passing the title button's text as hint_text and owner.pendingReload as
 * hint_from_server.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.home.SogouSearchActivity;

class SearchClickListener3 implements View.OnClickListener{
    final EntranceRecommendTab owner;
    SearchClickListener3(EntranceRecommendTab owner){
       this.owner=owner;
    }
	@Override
	public void onClick(View v) {
		// entrance: search bar
		// statistics
		StatisticsData.getInstance(owner.context).searchBarClickTimes++;
		// jump to search
		Intent intent = new Intent();
		intent.setClass(owner.context, SogouSearchActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Both extras are added only when the title's text is non-null; otherwise the search
		// screen gets no hint extras.
		if (owner.titleButton.getText() != null) {
			intent.putExtra("hint_text", owner.titleButton.getText().toString());
			intent.putExtra("hint_from_server", owner.pendingReload);
		}
		owner.context.startActivity(intent);
	}
}
