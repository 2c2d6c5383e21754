/*
 * When the upgrade dialog is cancelled, aborts the dialog's upgrade checker if there is one; with
 * a null checker nothing happens.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.UpgradeDictDialog;

public class UpgradeDictCancelListener implements DialogInterface.OnCancelListener {
	private final UpgradeDictDialog dialog;

	public UpgradeDictCancelListener(UpgradeDictDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (UpgradeDictDialog.getUpgradeChecker(this.dialog) != null) {
			UpgradeDictDialog.getUpgradeChecker(this.dialog).abort();
		}

	}
}
