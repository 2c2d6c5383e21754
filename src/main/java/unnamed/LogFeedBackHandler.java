/*
 * Handler bound to the feedback activity: what == 0 sends the activity's logs, and any other code
 * is ignored. The no-arg constructor ties it to the creating thread's Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.settings.LogFeedBackActivity;

public class LogFeedBackHandler extends Handler {
	final LogFeedBackActivity activity;

	public LogFeedBackHandler(LogFeedBackActivity activity){
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				LogFeedBackActivity.sendLogs(activity);
				break;
			default:
				break;
		}
	}
}
