/*
 * Dialog click listener for the register screen whose onClick ignores both the dialog and the
 * button that was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.RegisterActivity;

/**
 * 注册弹出框点击不处理事件
 */
public class RegisterNoOpClickListener implements DialogInterface.OnClickListener {
	/** 注册Activity */
	final RegisterActivity activity;

	/**
	 * @param activity 注册Activity
	 */
	public RegisterNoOpClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
