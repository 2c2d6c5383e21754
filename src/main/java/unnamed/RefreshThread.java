/*
 * Thread that cancels pending loads in the activity's icon cache if one exists, then calls the
 * activity's startLoading and logs a refresh message.
 */
package unnamed;

import com.evrovan.theme.SogouThemeActivity;

public class RefreshThread extends Thread {

	final SogouThemeActivity activity;

	public RefreshThread(final SogouThemeActivity activity) {
		this.activity = activity;
	}

	@Override public void run() {
		if (this.activity.iconCache != null) {
			this.activity.iconCache.cancelAll();
		}
		SogouThemeActivity.startLoading(this.activity);
		SogouThemeActivity.logMessage(this.activity, "refreshing!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
	}

}
