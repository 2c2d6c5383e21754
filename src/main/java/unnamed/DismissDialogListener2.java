/*
 * Positive-button listener for the tip dialog shown by ShowTipDialogListener; pressing the button
 * only dismisses that dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
	final ShowTipDialogListener owner;

	DismissDialogListener2(ShowTipDialogListener showTipDialogListener) {
		this.owner = showTipDialogListener;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		dialogInterface.dismiss();
	}
}
