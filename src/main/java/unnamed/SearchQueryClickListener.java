/*
 * Binds one fixed query string to a view, so each click passes that same string to the search
 * activity's save-and-search call.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.flx.FanLingxiSearchActivity;

public class SearchQueryClickListener implements View.OnClickListener {
	
	final FanLingxiSearchActivity activity;
	final String query;

	public SearchQueryClickListener(FanLingxiSearchActivity activity, String query) {
		this.activity = activity;
		this.query = query;
	}

	@Override
	public void onClick(View v) {
		// 点击后搜索该关键词
		FanLingxiSearchActivity.callSaveAndSearch(activity, query);
	}

}
