/*
 * Dialog button listener whose onClick performs no work, so a press triggers nothing beyond the
 * dialog's own handling.
 */
package unnamed;

import android.content.DialogInterface;

import com.evrovan.theme.SogouThemeActivity;

public class NoOpDialogClickListener2 implements DialogInterface.OnClickListener {

	final SogouThemeActivity activity;

	public NoOpDialogClickListener2(SogouThemeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override public void onClick(final DialogInterface dialog, final int which) {

	}

}
