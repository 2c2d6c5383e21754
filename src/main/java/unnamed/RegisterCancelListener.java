/*
 * Cancel handler for register dialogs that calls cancel on the activity's register controller,
 * which RegisterSubmitClickListener sets, and does nothing while no controller is set.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.RegisterActivity;

/**
 * 注册界面，按后退键的监听器
 */
public class RegisterCancelListener implements DialogInterface.OnCancelListener {
	/** 注册Activity */
	final RegisterActivity activity;

	/**
	 * @param activity 注册Activity
	 */
	public RegisterCancelListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (null != RegisterActivity.getRegisterController(activity))
		{
			RegisterActivity.getRegisterController(activity).cancel();
		}
	}
}
