/*
 * Dialog button listener holding a CellDictManager; its onClick takes no action.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmCloseListener implements DialogInterface.OnClickListener {
	final CellDictManager owner;

	ConfirmCloseListener(CellDictManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
