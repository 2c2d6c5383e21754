/*
 * On dialog dismissal, clears the owning TextDirectionActivity's dialog-visible state, so it is
 * reset however the dialog closes, not only by a button.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.TextDirectionActivity;

public class TextDirectionDismissListener implements DialogInterface.OnDismissListener {

	private final TextDirectionActivity activity;

	public TextDirectionDismissListener(TextDirectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		TextDirectionActivity.setDialogVisible(activity, false);
	}
}
