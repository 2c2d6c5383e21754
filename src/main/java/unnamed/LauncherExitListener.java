/*
 * Closes the launcher activity when the dialog button is clicked; any exception from finish() is
 * caught so the click does not propagate it.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.sogou.zui.SogouIMELauncher;

public class LauncherExitListener implements DialogInterface.OnClickListener {

	final SogouIMELauncher launcher;
	
	public LauncherExitListener(SogouIMELauncher sogouIMELauncher) {
		this.launcher = sogouIMELauncher;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try { launcher.finish(); } catch(Exception e) { }
	}

}
