/*
 * A network-status warning dialog whose confirm and cancel handlers write the data-connection and
 * prompt settings to SettingManager and set the SettingsUtils network flag. getInstance hands out
 * one shared instance.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;

import com.sohu.inputmethod.settings.SettingManager;

public class KeyboardFeatureToggle extends WarningDialog {

	private static KeyboardFeatureToggle instance = null;
	private Context context;

	public KeyboardFeatureToggle(Context context) {
		super(context);
		this.context = context;
		setDialogMessage(R.string.warn_netstatus_tips);
	}

	/**
	 * Creates the instance on the first call only; later calls ignore their context and return the
	 * dialog built with the first one.
	 */
	public static synchronized KeyboardFeatureToggle getInstance(Context context) {
		if (instance == null) {
			instance = new KeyboardFeatureToggle(context);
		}
		return instance;
	}

	/**
	 * True once the user has allowed data connections, which confirming this dialog does.
	 */
	public boolean isEnabled() {
		return SettingManager.getInstance(context).getAllowDataConnection();
	}

	@Override
	public void onConfirm() {
		SettingManager.getInstance(context).setAllowDataConnection(true);
		// Leaves the prompt on only when isChecked() is false; when it is true, TextAY and the
		// network flag are also set.
		SettingManager.getInstance(context).setNetworkPromptOn(!isChecked());
		if (isChecked()) {
			SettingManager.getInstance(context).setTextAY(
					String.valueOf("3"));
			SettingsUtils.setNetworkFlag(context, true);
		}
	}

	@Override
	public void onCancel() {
		// Cancel resets both settings and clears the network flag whatever isChecked() returns.
		SettingManager.getInstance(context).setAllowDataConnection(false);
		SettingManager.getInstance(context).setNetworkPromptOn(true);
		SettingsUtils.setNetworkFlag(context, false);
	}

	@Override
	public void onCheckedChanged(boolean isChecked) {
	}

	@Override
	public void onStateChanged() {
		super.onStateChanged();
	}
}
