/*
 * On click, asks the BackgroundService instance for the dialog's owner context to cancel the
 * request held by the dialog. UpgradeDictHandler uses it as the negative button of its retry
 * prompt.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.UpgradeDictDialog;

class UpgradeDictServiceClickListener implements DialogInterface.OnClickListener {
	private final UpgradeDictHandler handler;

	UpgradeDictServiceClickListener(UpgradeDictHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		BackgroundService.getInstance(UpgradeDictDialog.getOwnerContext(handler.dialog))
				.cancelRequest(UpgradeDictDialog.getRequest(handler.dialog));
	}
}
