/*
 * Dialog button listener holding a CellDictManager; its onClick takes no action.
 */
package unnamed;

import android.content.DialogInterface;

class RetryCloseListener implements DialogInterface.OnClickListener {
	final CellDictManager owner;

	RetryCloseListener(CellDictManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
