/*
 * Click handler for the login screen's back button that only finishes the activity and sets no
 * result code.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.LoginActivity;

/**
 * 登陆界面，返回按钮单击事件的处理类
 */
public class LoginFinishClickListener implements View.OnClickListener {
	/** 登录Activity */
	final LoginActivity activity;

	/**
	 * @param activity 登录Activity
	 */
	public LoginFinishClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
