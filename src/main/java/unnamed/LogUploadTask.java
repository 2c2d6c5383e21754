/*
 * Marks the feedback activity busy and, if it has a connection, submits logs. A new RequestEncoder
 * is passed only when HttpDownloader.enabledByDefault is true; otherwise null is passed.
 */
package unnamed;

import com.sohu.inputmethod.settings.LogFeedBackActivity;

public class LogUploadTask implements Runnable {
	final LogFeedBackActivity activity;

	public LogUploadTask(LogFeedBackActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		RequestEncoder encoder = new RequestEncoder();
		LogFeedBackActivity.setBusy(activity, true);
		if(LogFeedBackActivity.getConnection(activity) != null){
			activity.submitLogs(HttpDownloader.enabledByDefault ? encoder : null);
		}
	}
}
