/*
 * On click, queues message 3 and then 0 on the dialog's handler; they are handled in that order,
 * so the upgrade restarts before the progress dialog is shown again.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.UpgradeDictDialog;

class UpgradeDictRetryClickListener implements DialogInterface.OnClickListener {
	private final UpgradeDictHandler handler;

	UpgradeDictRetryClickListener(UpgradeDictHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		UpgradeDictDialog.getHandler(handler.dialog).sendEmptyMessage(
				3);
		UpgradeDictDialog.getHandler(handler.dialog).sendEmptyMessage(
				0);
	}
}
