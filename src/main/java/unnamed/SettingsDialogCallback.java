package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIMESettings;

public class SettingsDialogCallback implements ConnectionCallback {

	final SogouIMESettings settings;
	
	public SettingsDialogCallback(SogouIMESettings sogouIMESettings) {
		this.settings = sogouIMESettings;
	}

	@Override
	public void onRetry() {
		// The pending count never drops below zero. Only onDone finishes the screen, and only when
		// a count was outstanding.
		if (SogouIMESettings.getPendingCount(settings) > 0) {
			SogouIMESettings.decrementPendingCount(settings);
		}
	}

	@Override
	public void onDone() {
		if (SogouIMESettings.getPendingCount(settings) > 0) {
			SogouIMESettings.decrementPendingCount(settings);
			settings.finish();
		}
	}

}
