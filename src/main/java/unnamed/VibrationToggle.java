/*
 * A vibration warning dialog that writes SettingManager FlagAC on confirm and cancel, and writes
 * FlagAZ as soon as onCheckedChanged reports a change. It uses the same shared-instance pattern,
 * built from the first context.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.sogou.zui.R;

import com.sohu.inputmethod.settings.SettingManager;

public class VibrationToggle extends WarningDialog {

	private static VibrationToggle instance = null;
	private Context context;

	public VibrationToggle(Context context) {
		super(context);
		this.context = context;
		setDialogMessage(R.string.warn_vibration_tips);
	}

	public static synchronized VibrationToggle getInstance(Context context) {
		if (instance == null) {
			instance = new VibrationToggle(context);
		}
		return instance;
	}

	@Override
	public void onConfirm() {
		SettingManager.getInstance(context).setFlagAC(true);

	}

	@Override
	public void onCancel() {
		SettingManager.getInstance(context).setFlagAC(false);

	}

	@Override
	public void onCheckedChanged(boolean isChecked) {
		// FlagAZ gets the inverse, so a checked state stores false; it is written right away, so
		// it stays even if the dialog is later cancelled.
		SettingManager.getInstance(context).setFlagAZ(!isChecked);
	}

	@Override
	public void onStateChanged() {
		super.onStateChanged();
	}
}
