/*
 * Routes clicks on the search screen by view id to finishing the activity, searching from the
 * input, or clearing the search history. Any other id is ignored.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.sogou.R;

import com.sohu.inputmethod.flx.FanLingxiSearchActivity;

public class SearchClickListener implements View.OnClickListener {
	
	final FanLingxiSearchActivity activity;

	public SearchClickListener(FanLingxiSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		if (id == R.id.flx_result_small_cancel) {
			// 返回
			this.activity.finish();
		} else if (id == R.id.flx_result_search_content) {
			// 触发搜索
			FanLingxiSearchActivity.callSearchFromInput(activity);
		} else if (id == R.id.clean_search_hotwords) {
			// 清空历史搜索词
			FanLingxiSearchActivity.callClearHistory(activity);
		}
	
	}

}
