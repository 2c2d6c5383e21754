/*
 * Dialog button listener that keeps the AutoUpgradeReceiver it is built with; its onClick takes no
 * action.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.AutoUpgradeReceiver;

public class NotifyCancelListener implements DialogInterface.OnClickListener{
	final AutoUpgradeReceiver receiver;

	public NotifyCancelListener(AutoUpgradeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
			
		}
}
