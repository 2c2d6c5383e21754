/*
 * Dialog button listener that finishes the setting guide activity for any button; it does not
 * dismiss the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.guide.SettingGuideActivity;

public class FinishOnClickListener implements DialogInterface.OnClickListener {
	final SettingGuideActivity activity;
	
	public FinishOnClickListener(SettingGuideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.finish();
	}
}
