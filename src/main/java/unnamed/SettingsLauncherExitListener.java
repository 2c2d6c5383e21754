/*
 * Closes the settings launcher activity when the dialog button is clicked; unlike
 * LauncherExitListener, it lets any exception from finish() propagate.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.sogou.zui.SogouIMESettingsLauncher;

public class SettingsLauncherExitListener implements DialogInterface.OnClickListener {
	final SogouIMESettingsLauncher launcher;
	
	public SettingsLauncherExitListener(SogouIMESettingsLauncher sogouIMESettingsLauncher) {
		this.launcher = sogouIMESettingsLauncher;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		launcher.finish();
	}

}
