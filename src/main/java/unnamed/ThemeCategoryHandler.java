/*
 * Maps message codes 0 to 11 onto ThemeCategoryActivity's static accessors and actions, so list,
 * footer, loading and error changes all run on this handler's thread. Codes 0 and 1 end a refresh
 * and show the list, 5 and 6 switch the adapter into one of its exclusive modes, and 2, 3, 7, 8,
 * 10 and 11 forward to the activity's loading, paging, refresh and error actions.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.evrovan.theme.ThemeCategoryActivity;
import com.sohu.inputmethod.sogou.zui.R;

public class ThemeCategoryHandler
extends Handler
{
	final ThemeCategoryActivity activity;

	public ThemeCategoryHandler(ThemeCategoryActivity activity)
	{
		this.activity = activity;
	}

	public void handleMessage(Message message)
	{
		switch (message.what) {
		// Refresh finished: leave refreshing state, reset all adapter modes, re-enable pull
		// refresh and show the list.
		case 0:
			if (ThemeCategoryActivity.getAdapter(activity) != null) {
				ThemeCategoryActivity.setRefreshing(activity, false);
				ThemeCategoryActivity.getAdapter(activity).clearModes();
				ThemeCategoryActivity.getListView(activity).setPullRefreshEnable(true);
				ThemeCategoryActivity.getListView(activity).setVisibility(View.VISIBLE);
				ThemeCategoryActivity.getAdapter(activity).notifyDataSetChanged();
				ThemeCategoryActivity.updateEmptyState(activity);
			}
			// Runs even when the adapter is null, so the empty view still gets its text when no
			// content is present.
			if (!ThemeCategoryActivity.hasContent(activity))
				ThemeCategoryActivity.getEmptyView(activity).setText(activity.getString(R.string.theme_category_handler_05cb));
			break;

			// Same as code 0 but without the empty-state update and empty text.
			case 1:
				if (ThemeCategoryActivity.getAdapter(activity) != null) {
					ThemeCategoryActivity.setRefreshing(activity, false);
					ThemeCategoryActivity.getAdapter(activity).clearModes();
					ThemeCategoryActivity.getListView(activity).setPullRefreshEnable(true);
					ThemeCategoryActivity.getListView(activity).setVisibility(View.VISIBLE);
					ThemeCategoryActivity.getAdapter(activity).notifyDataSetChanged();
				}
				break;
			case 2:
				ThemeCategoryActivity.startLoading(activity);
				break;
			case 3:
				// Loading more needs both the adapter and the footer view; if either is missing
				// the message is dropped.
				if ((ThemeCategoryActivity.getAdapter(activity) != null) && (ThemeCategoryActivity.getFooterView(activity) != null))
					ThemeCategoryActivity.loadMore(activity);
				break;
			case 4:
				// obj must carry the AbsListView to bind; a message without one is ignored.
				if (message.obj != null)
					ThemeCategoryActivity.bindListView(activity, (AbsListView)message.obj);
				break;
			// Puts the adapter into modeC, which clears modes D, E and F, and turns off both pull
			// refresh and pull load.
			case 5:
				if (ThemeCategoryActivity.getAdapter(activity) != null) {
					ThemeCategoryActivity.getListView(activity).setPullRefreshEnable(false);
					ThemeCategoryActivity.getListView(activity).setPullLoadEnable(false);
					ThemeCategoryActivity.getAdapter(activity).setModeC(true);
					ThemeCategoryActivity.getAdapter(activity).setModeB(false);
					ThemeCategoryActivity.getAdapter(activity).notifyDataSetChanged();
					ThemeCategoryActivity.updateEmptyState(activity);
				}
				break;
			// Like code 5 but selects modeD and keeps pull refresh enabled so the user can retry.
			case 6:
				if (ThemeCategoryActivity.getAdapter(activity) != null) {
					ThemeCategoryActivity.getListView(activity).setPullRefreshEnable(true);
					ThemeCategoryActivity.getListView(activity).setPullLoadEnable(false);
					ThemeCategoryActivity.getAdapter(activity).setModeD(true);
					ThemeCategoryActivity.getAdapter(activity).setModeB(false);
					ThemeCategoryActivity.getAdapter(activity).notifyDataSetChanged();
					ThemeCategoryActivity.updateEmptyState(activity);
				}
				break;
			case 7:
				ThemeCategoryActivity.showLoading(activity);
				break;
			case 8:
				// Refresh shares the guard of code 3 and also requires the footer view.
				if ((ThemeCategoryActivity.getAdapter(activity) != null) && (ThemeCategoryActivity.getFooterView(activity) != null))
					ThemeCategoryActivity.refresh(activity);
				break;
			case 9:
				// arg1 holds a string resource id; 0 means no text and shows nothing.
				if (message.arg1 != 0)
					ThemeCategoryActivity.showMessage(activity,  ThemeCategoryActivity.getContext(activity).getResources().getString(message.arg1));
				break;
			case 10:
				ThemeCategoryActivity.hideLoading(activity);
				break;
			case 11:
				ThemeCategoryActivity.showError(activity);
				break;
			}
		}
}
