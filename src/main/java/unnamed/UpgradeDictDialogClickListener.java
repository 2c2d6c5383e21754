/*
 * Dialog click listener that keeps a reference to an UpgradeDictDialog and takes no action of its
 * own when a button is pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.UpgradeDictDialog;

public class UpgradeDictDialogClickListener implements DialogInterface.OnClickListener {
	private final UpgradeDictDialog dialog;

	public UpgradeDictDialogClickListener(UpgradeDictDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
	}
}
