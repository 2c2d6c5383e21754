/*
 * Marks the feedback activity busy and, if it has a connection, submits a report. A new
 * RequestEncoder is passed only when HttpDownloader.enabledByDefault is true; otherwise null is
 * passed.
 */
package unnamed;

import com.sohu.inputmethod.settings.LogFeedBackActivity;

public class LogUploadFallbackTask implements Runnable {
	final LogFeedBackActivity activity;

	public LogUploadFallbackTask(LogFeedBackActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		RequestEncoder encoder = new RequestEncoder();
		LogFeedBackActivity.setBusy(activity, true);
		if(LogFeedBackActivity.getConnection(activity) != null){
			activity.submitReport(HttpDownloader.enabledByDefault ? encoder : null);
		}
	}
}
