/*
 * Dialog button listener that keeps the AutoUpgradeReceiver it is built with; its onClick takes no
 * action.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.AutoUpgradeReceiver;

public class SkipUpgradeListener implements DialogInterface.OnClickListener{
	final AutoUpgradeReceiver receiver;

	public SkipUpgradeListener(AutoUpgradeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		}
}
