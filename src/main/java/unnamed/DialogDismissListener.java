/*
 * Dialog button listener that clears the page manager's adMode flag, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
	final HotdictPageManager manager;

	DialogDismissListener(HotdictPageManager manager) {
		this.manager = manager;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.manager.adMode = false;
	}
}
