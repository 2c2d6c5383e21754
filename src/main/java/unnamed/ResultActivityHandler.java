/*
 * Swaps the content of a FanLingxiResultActivity's result container by message code, clearing it
 * first so one child shows. Code 1 shows the view carried in obj and applies arg1 as category and
 * selected tab, code 2 shows the empty view, and code 3 shows the loading view; other codes are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sohu.inputmethod.flx.FanLingxiResultActivity;

public class ResultActivityHandler extends Handler {
	
	final FanLingxiResultActivity activity;

	public ResultActivityHandler(FanLingxiResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			FanLingxiResultActivity.getResultContainer(activity).removeAllViews();
			// A code-1 message with a null obj leaves the container empty and keeps the current
			// category and tab.
			if (msg.obj != null) {
				View layout = (View) msg.obj;
				FanLingxiResultActivity.getResultContainer(activity).addView(layout);

				FanLingxiResultActivity.setCategory(activity, msg.arg1);
				FanLingxiResultActivity.callSelectTab(activity, msg.arg1);
			}
		} else if (msg.what == 2) {
			FanLingxiResultActivity.getResultContainer(activity).removeAllViews();
			FanLingxiResultActivity.getResultContainer(activity).addView(FanLingxiResultActivity.getEmptyView(activity));
		} else if (msg.what == 3) {
			FanLingxiResultActivity.getResultContainer(activity).removeAllViews();
			FanLingxiResultActivity.getResultContainer(activity).addView(FanLingxiResultActivity.getLoadingView(activity));
		}
	}
}
