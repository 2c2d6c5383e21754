package unnamed;

import com.sohu.inputmethod.sogou.zui.SogouIMESettings;

public class SettingsDialogCallback implements ConnectionCallback {

	final SogouIMESettings settings;
	
	public SettingsDialogCallback(SogouIMESettings sogouIMESettings) {
		this.settings = sogouIMESettings;
	}

	@Override
	public void onConfirm() {
		// The pending count never drops below zero. Only onCancel finishes the screen, and only when
		// a count was outstanding.
		if (SogouIMESettings.getPendingCount(settings) > 0) {
			SogouIMESettings.decrementPendingCount(settings);
		}
	}

	@Override
	public void onCancel() {
		if (SogouIMESettings.getPendingCount(settings) > 0) {
			SogouIMESettings.decrementPendingCount(settings);
			settings.finish();
		}
	}

}
