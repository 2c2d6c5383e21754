/*
 * Dialog button listener whose onClick does nothing; it keeps the owner reference but never reads
 * it.
 */
package unnamed;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
	final ContactPickerDialog owner;

	NoOpDialogClickListener(ContactPickerDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
