/*
 * A warning dialog whose confirm and cancel handlers write the feature-allowed and feature-prompt
 * settings and set the SettingsUtils switch flag. getInstance keeps one shared dialog, built with
 * the first context passed.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.R;

public class SecondaryFeatureToggle extends WarningDialog {

	private static SecondaryFeatureToggle instance = null;
	private Context context;

	public SecondaryFeatureToggle(Context context) {
		super(context);
		this.context = context;
		setDialogMessage(R.string.warn_switch_tips);
	}

	public static synchronized SecondaryFeatureToggle getInstance(Context context) {
		if (instance == null) {
			instance = new SecondaryFeatureToggle(context);
		}
		return instance;
	}

	@Override
	public void onConfirm() {
		SettingManager.getInstance(context).setFeatureAllowed(true);
		// The prompt stays enabled only when isChecked() is false, and the switch flag is set only
		// when it is true.
		SettingManager.getInstance(context).setFeaturePromptEnabled(!isChecked());
		if (isChecked()) {
			SettingsUtils.setSwitchFlag(context, true);
		}
	}

	@Override
	public void onCancel() {
		// Cancel disallows the feature, re-enables the prompt and clears the switch flag whatever
		// isChecked() returns.
		SettingManager.getInstance(context).setFeatureAllowed(false);
		SettingManager.getInstance(context).setFeaturePromptEnabled(true);
		SettingsUtils.setSwitchFlag(context, false);
	}

	@Override
	public void onCheckedChanged(boolean isChecked) {
	}

	@Override
	public void onStateChanged() {
		super.onStateChanged();
	}
}
