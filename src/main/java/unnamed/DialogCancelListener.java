/*
 * Clears the owner's adMode flag whenever the dialog is cancelled instead of closed by a button.
 */
package unnamed;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	final HotdictPageManager owner;

	DialogCancelListener(HotdictPageManager manager)
	{
		owner = manager;
	}

	public void onCancel(DialogInterface dialog)
	{
		owner.adMode = false;
	}
}
