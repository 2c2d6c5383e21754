/*
 * Cancel handler for a login dialog that calls cancel on the activity's login controller when the
 * dialog is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.LoginActivity;

/**
 * 登陆界面，按后退键的监听器
 */
public class LoginCancelListener implements DialogInterface.OnCancelListener {
	/** 登录Activity */
	final LoginActivity activity;

	/**
	 * @param activity 登录Activity
	 */
	public LoginCancelListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The controller is looked up twice, and this null check keeps cancel from running when
		// none is set.
		if (null != LoginActivity.getLoginController(activity))
		{
			LoginActivity.getLoginController(activity).cancel();
		}
	}
}
