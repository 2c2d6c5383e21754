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
		LogFeedBackActivity.setUploading(activity, true);
		if(LogFeedBackActivity.getUploader(activity) != null){
			activity.uploadLogsFallback(HttpDownloader.enabledByDefault ? encoder : null);
		}
	}
}
