package unnamed;

import android.content.DialogInterface;

/**
 * Any dialog button clears adMode on the page manager.
 */
class DialogDismissListener implements DialogInterface.OnClickListener {
	final HotdictPageManager dialog;

	DialogDismissListener(HotdictPageManager paramHotdictPageManager) {
		this.dialog = paramHotdictPageManager;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.dialog.adMode = false;
	}
}
