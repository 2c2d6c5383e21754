/*
 * On click, creates a new DictUpgradeChecker for the dialog's context and calls check, so every
 * click starts a separate check.
 */
package unnamed;

import android.content.DialogInterface;

class UpgradeDictOpenClickListener implements DialogInterface.OnClickListener {
	private final UpgradeDictHandler handler;

	UpgradeDictOpenClickListener(UpgradeDictHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		(new DictUpgradeChecker(handler.dialog.getContext())).check();
	}
}
