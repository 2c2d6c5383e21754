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
		LogFeedBackActivity.setUploading(activity, true);
		if(LogFeedBackActivity.getUploader(activity) != null){
			activity.uploadLogs(HttpDownloader.enabledByDefault ? encoder : null);
		}
	}
}
