package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.guide.SettingGuideActivity;

/**
 * Dialog button listener that finishes the guide activity, whichever button was pressed.
 */
public class FinishOnClickListener implements DialogInterface.OnClickListener {
	final SettingGuideActivity activity;
	
	public FinishOnClickListener(SettingGuideActivity paramSettingGuideActivity) {
		this.activity = paramSettingGuideActivity;
	}
	
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.finish();
	}
}
