/*
 * Click handler for the negative choice: it dispatches the payload's install intent by its action
 * string, then records the click and closes the current activity.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.status.StartSogouIMEActivity;

public class NegativeClickListener2 implements View.OnClickListener {
	final StartSogouIMEActivity activity;
	final NetNotifyPayload item;

	public NegativeClickListener2(StartSogouIMEActivity activity,
	                              NetNotifyPayload item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.installItem != null && item.installItem.info != null
				&& item.installItem.info.intent != null) {
			// The action string picks the route: activity start, service start or broadcast. Any
			// other action sends nothing, but the click is still recorded below.
			if (item.installItem.info.action
					.equals("sogou.action.activity")) {
				activity.startActivity(item.installItem.info.intent);
			} else if (item.installItem.info.action
					.equals("sogou.action.service")) {
				activity.startService(item.installItem.info.intent);
			} else if (item.installItem.info.action
					.equals("sogou.action.broadcast")) {
				activity.sendBroadcast(item.installItem.info.intent);
			}
		}
		// This runs whether or not an intent was sent, so the result text gains "&negative=1"
		// either way.
		StartSogouIMEActivity.setClicked(activity, true);
		StartSogouIMEActivity.getResultBuilder(activity).append(
				"&negative=1");
		if (StartSogouIMEActivity.getCurrentActivity(activity) != null) {
			StartSogouIMEActivity.getCurrentActivity(activity).finish();
		}
	}
}
