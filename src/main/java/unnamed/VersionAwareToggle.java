/*
 * A data-connection warning dialog whose message and side effects depend on the SDK version cached
 * in SettingManager. Confirm allows data connections and turns the prompt off, and cancel does the
 * reverse. Below 23, both also write FlagAC and FlagAZ, and both may run the input method's
 * permission prompt check once.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.sogou.R;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.SogouIME;

public class VersionAwareToggle extends WarningDialog {

	private static VersionAwareToggle instance = null;
	private Context context;

	private boolean enabled = false;

	private VersionAwareToggle(Context context) {
		super(context);
		this.context = context;
		// 版本23以下用这个
		if (SettingManager.getInstance(this.context).getCachedSdkVersion() < 23) {
			setDialogMessage(R.string.warn_all_tips);
		} else {
			setDialogMessage(R.string.warn_all_tips_v23);
		}

	}

	/**
	 * Lazily creates a single instance built with the first context; later contexts are ignored.
	 */
	public static VersionAwareToggle getInstance(Context context) {
		if (instance == null) {
			instance = new VersionAwareToggle(context);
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
		// Unlike KeyboardFeatureToggle, this turns the prompt off regardless of isChecked(), and
		// always sets TextAY and the network flag.
		SettingManager.getInstance(context).setNetworkPromptOn(false);
		// Below 23, confirm sets FlagAC true and FlagAZ false, and cancel writes the reverse pair.
		if (SettingManager.getInstance(context).getCachedSdkVersion() < 23) {
			SettingManager.getInstance(context).setFlagAC(true);
			SettingManager.getInstance(context).setFlagAZ(false);
		}
		SettingManager.getInstance(context).setTextAY(
				String.valueOf("3"));
		SettingsUtils.setNetworkFlag(context, true);
		// The checked flag is set only after the check actually runs, so while SogouIME.instance
		// is null the check stays pending for a later confirm or cancel; once it has run, neither
		// path repeats it.
		if (SogouIME.instance != null && !SettingManager.getInstance(context).isPermissionPromptsChecked()) {
			SogouIME.instance.checkPermissionPrompts();
			SettingManager.getInstance(context).setPermissionPromptsChecked(true);
		}

	}

	@Override
	public void onCancel() {
		SettingManager.getInstance(context).setAllowDataConnection(false);
		SettingManager.getInstance(context).setNetworkPromptOn(true);
		if (SettingManager.getInstance(context).getCachedSdkVersion() < 23) {
			SettingManager.getInstance(context).setFlagAC(false);
			SettingManager.getInstance(context).setFlagAZ(true);
		}
		SettingsUtils.setNetworkFlag(context, false);

		if (SogouIME.instance != null && !SettingManager.getInstance(context).isPermissionPromptsChecked()) {
			SogouIME.instance.checkPermissionPrompts();
			SettingManager.getInstance(context).setPermissionPromptsChecked(true);
		}
		if (SogouIME.instance != null) {
			SogouIME.instance.getCandidateHeight();
		}

	}

	@Override
	public void onCheckedChanged(boolean isChecked) {
	}

	@Override
	public void onStateChanged() {
		super.onStateChanged();
	}

}
