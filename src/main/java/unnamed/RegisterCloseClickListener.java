/*
 * Click handler for the register screen's back button. It finishes the activity without setting a
 * result, unlike RegisterFinishClickListener, which sets RESULT_OK.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.RegisterActivity;

/**
 * 注册界面，返回按钮单击事件的处理类
 */
public class RegisterCloseClickListener implements View.OnClickListener {
	/** 注册Activity */
	final RegisterActivity activity;

	/**
	 * @param activity 注册Activity
	 */
	public RegisterCloseClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
