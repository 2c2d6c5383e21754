/*
 * Dialog click listener for the login screen whose onClick ignores both the dialog and the button
 * that was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.LoginActivity;

/**
 * 登录弹出框点击不处理事件
 */
public class LoginNoOpClickListener implements DialogInterface.OnClickListener {
	/** 登录Activity */
	final LoginActivity activity;

	/**
	 * @param activity 登录Activity
	 */
	public LoginNoOpClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
