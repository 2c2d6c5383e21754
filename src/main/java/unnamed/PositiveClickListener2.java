/*
 * Click handler for the positive choice: it dispatches the payload's download intent by its action
 * string, appends "&positive=1" to the result text, and finishes the current activity.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.status.StartSogouIMEActivity;

public class PositiveClickListener2 implements View.OnClickListener {
	final StartSogouIMEActivity activity;
	final NetNotifyPayload item;

	public PositiveClickListener2(StartSogouIMEActivity activity,
	                              NetNotifyPayload item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (item.downloadItem != null && item.downloadItem.info != null
				&& item.downloadItem.info.intent != null) {
			// The null checks above guard the whole chain. An action other than the three known
			// strings leaves the intent unsent.
			if (item.downloadItem.info.action
					.equals("sogou.action.activity")) {
				activity.startActivity(item.downloadItem.info.intent);
			} else if (item.downloadItem.info.action
					.equals("sogou.action.service")) {
				activity.startService(item.downloadItem.info.intent);
			} else if (item.downloadItem.info.action
					.equals("sogou.action.broadcast")) {
				activity.sendBroadcast(item.downloadItem.info.intent);
			}
		}
		StartSogouIMEActivity.setClicked(activity, true);
		StartSogouIMEActivity.getResultBuilder(activity).append(
				"&positive=1");
		// The current activity may be absent; then only the clicked flag and the result text
		// change.
		if (StartSogouIMEActivity.getCurrentActivity(activity) != null) {
			StartSogouIMEActivity.getCurrentActivity(activity).finish();
		}
	}

}
