/*
 * Dispatches taps on the result activity's buttons and category tabs by view id. The cancel button
 * finishes the activity. The search box and the small-mode button both open the search activity
 * for the current category. Each of the six category tabs, numbered 1 to 6, switches the
 * activity's category. It then either triggers a load or rebuilds that tab's page from data
 * already fetched and hands the view to the activity's handler as message 1.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.sohu.inputmethod.flx.FanLingxiResultActivity;
import com.sohu.inputmethod.flx.FanLingxiSearchActivity;

public class ResultActivityClickListener implements View.OnClickListener {
	
	final FanLingxiResultActivity activity;
	
	public ResultActivityClickListener(FanLingxiResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		// An id that matches none of the branches is ignored.
		int id = v.getId();
		
		if (id == R.id.flx_result_small_cancel) {
			this.activity.finish();
		} else if (id == R.id.flx_result_search_content) {
			// The current category goes along as the "category" extra, and FLAG_ACTIVITY_NEW_TASK
			// is set on the intent before it is started.
			Intent intent = new Intent(this.activity, FanLingxiSearchActivity.class);
			intent.putExtra("category", FanLingxiResultActivity.getCategory(this.activity));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(intent);
			// 不要过场的动画
			this.activity.overridePendingTransition(0, 0);
		} else if (id == R.id.flx_result_mode_small) {
			// Behaves exactly like the search-box branch: it opens the search activity with the
			// same extra and flags.
			Intent intent = new Intent(this.activity, FanLingxiSearchActivity.class);
			intent.putExtra("category", FanLingxiResultActivity.getCategory(this.activity));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.activity.startActivity(intent);
			// 不要过场的动画
			this.activity.overridePendingTransition(0, 0);
		} else if (id == R.id.flx_result_cat_text) {
			
			// Tapping the tab that is already selected does nothing, so no reload or view swap
			// happens.
			if (FanLingxiResultActivity.getCategory(this.activity) != 1) {
				FanLingxiResultActivity.setCategory(this.activity, 1);
				FanLingxiResultActivity.callSelectTab(this.activity, FanLingxiResultActivity.getCategory(this.activity));
				// The loaded-flag array is indexed by category minus one, so tab 1 reads slot 0; a
				// 0 there means nothing has been fetched yet and a load is started instead.
				if (FanLingxiResultActivity.getLoadedFlags(this.activity)[FanLingxiResultActivity.getCategory(this.activity) - 1] == 0) {
					FanLingxiResultActivity.callLoadResults(this.activity);
				} else {
					// 之前已经下载过了
					View view = FanLingxiResultActivity.getNewsPage(this.activity).getPanelView(null, true, FanLingxiResultActivity.getResultContainer(this.activity).getHeight(), 1);
					// obtainMessage only creates the message and does not queue it, so the
					// removeMessages(1) that follows drops only earlier pending swaps. Only this
					// tab's view is then delivered.
					Message msg = FanLingxiResultActivity.getHandler(this.activity).obtainMessage(1);
					FanLingxiResultActivity.getHandler(this.activity).removeMessages(1);
					msg.obj = view;
					// arg1 carries the tab number so the handler knows which category the view in
					// obj belongs to.
					msg.arg1 =  1;
					FanLingxiResultActivity.getHandler(this.activity).sendMessage(msg);
				}
				
			}
			
		} else if (id == R.id.flx_result_cat_website) {
			
			if (FanLingxiResultActivity.getCategory(this.activity) != 2) {
				FanLingxiResultActivity.setCategory(this.activity, 2);
				FanLingxiResultActivity.callSelectTab(this.activity, FanLingxiResultActivity.getCategory(this.activity));
				// Tab 2 checks slot 1 of the flags; when it is nonzero, the website page is
				// rebuilt at the result container's current height.
				if (FanLingxiResultActivity.getLoadedFlags(this.activity)[FanLingxiResultActivity.getCategory(this.activity) - 1] == 0) {
					FanLingxiResultActivity.callLoadResults(this.activity);
				} else {
					// 之前已经下载过了
					View view = FanLingxiResultActivity.getWebsitePage(this.activity).showPanel(null, true, FanLingxiResultActivity.getResultContainer(this.activity).getHeight(), 1);
					Message msg = FanLingxiResultActivity.getHandler(this.activity).obtainMessage(1);
					FanLingxiResultActivity.getHandler(this.activity).removeMessages(1);
					msg.obj = view;
					msg.arg1 =  2;
					FanLingxiResultActivity.getHandler(this.activity).sendMessage(msg);
				}
			}
		
		} else if (id == R.id.flx_result_cat_word) {
			if (FanLingxiResultActivity.getCategory(this.activity) != 3) {
				FanLingxiResultActivity.setCategory(this.activity, 3);
				FanLingxiResultActivity.callSelectTab(this.activity, FanLingxiResultActivity.getCategory(this.activity));
				// Tab 3 uses slot 2 and rebuilds its page through showSongs on the word page
				// object.
				if (FanLingxiResultActivity.getLoadedFlags(this.activity)[FanLingxiResultActivity.getCategory(this.activity) - 1] == 0) {
					FanLingxiResultActivity.callLoadResults(this.activity);
				} else {
					// 之前已经下载过了
					View view = FanLingxiResultActivity.getWordPage(this.activity).showSongs(null, true, FanLingxiResultActivity.getResultContainer(this.activity).getHeight(), 1);
					Message msg = FanLingxiResultActivity.getHandler(this.activity).obtainMessage(1);
					FanLingxiResultActivity.getHandler(this.activity).removeMessages(1);
					msg.obj = view;
					msg.arg1 =  3;
					FanLingxiResultActivity.getHandler(this.activity).sendMessage(msg);
				}
			}
			
		} else if (id == R.id.flx_result_cat_image) {
			if (FanLingxiResultActivity.getCategory(this.activity) != 4) {
				FanLingxiResultActivity.setCategory(this.activity, 4);
				FanLingxiResultActivity.callSelectTab(this.activity, FanLingxiResultActivity.getCategory(this.activity));
				// Tab 4 uses slot 3 and rebuilds through fillList on the image page.
				if (FanLingxiResultActivity.getLoadedFlags(this.activity)[FanLingxiResultActivity.getCategory(this.activity) - 1] == 0) {
					FanLingxiResultActivity.callLoadResults(this.activity);
				} else {
					// 之前已经下载过了
					View view = FanLingxiResultActivity.getImagePage(this.activity).fillList(null, true, FanLingxiResultActivity.getResultContainer(this.activity).getHeight(), 1);
					Message msg = FanLingxiResultActivity.getHandler(this.activity).obtainMessage(1);
					FanLingxiResultActivity.getHandler(this.activity).removeMessages(1);
					msg.obj = view;
					msg.arg1 =  4;
					FanLingxiResultActivity.getHandler(this.activity).sendMessage(msg);
				}
			}
		} else if (id == R.id.flx_result_cat_program) {
			if (FanLingxiResultActivity.getCategory(this.activity) != 5) {
				FanLingxiResultActivity.setCategory(this.activity, 5);
				FanLingxiResultActivity.callSelectTab(this.activity, FanLingxiResultActivity.getCategory(this.activity));
				// Tab 5 uses slot 4 and rebuilds through the mixed page's buildView.
				if (FanLingxiResultActivity.getLoadedFlags(this.activity)[FanLingxiResultActivity.getCategory(this.activity) - 1] == 0) {
					FanLingxiResultActivity.callLoadResults(this.activity);
				} else {
					// 之前已经下载过了
					View view = FanLingxiResultActivity.getMixedPage(this.activity).buildView(null, true, FanLingxiResultActivity.getResultContainer(this.activity).getHeight(), 1);
					Message msg = FanLingxiResultActivity.getHandler(this.activity).obtainMessage(1);
					FanLingxiResultActivity.getHandler(this.activity).removeMessages(1);
					msg.obj = view;
					msg.arg1 =  5;
					FanLingxiResultActivity.getHandler(this.activity).sendMessage(msg);
				}
			}
		} else if (id == R.id.flx_result_cat_video) {
			if (FanLingxiResultActivity.getCategory(this.activity) != 6) {
				FanLingxiResultActivity.setCategory(this.activity, 6);
				FanLingxiResultActivity.callSelectTab(this.activity, FanLingxiResultActivity.getCategory(this.activity));
				// Tab 6 uses slot 5 and rebuilds through the video page's buildView.
				if (FanLingxiResultActivity.getLoadedFlags(this.activity)[FanLingxiResultActivity.getCategory(this.activity) - 1] == 0) {
					FanLingxiResultActivity.callLoadResults(this.activity);
				} else {
					// 之前已经下载过了
					View view = FanLingxiResultActivity.getVideoPage(this.activity).buildView(null, true, FanLingxiResultActivity.getResultContainer(this.activity).getHeight(), 1);
					Message msg = FanLingxiResultActivity.getHandler(this.activity).obtainMessage(1);
					FanLingxiResultActivity.getHandler(this.activity).removeMessages(1);
					msg.obj = view;
					msg.arg1 =  6;
					FanLingxiResultActivity.getHandler(this.activity).sendMessage(msg);
				}
			}
		}
	}

}
