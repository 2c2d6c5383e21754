/*
 * Click handler that counts the tap in StatisticsData and opens RegisterActivity for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sohu.inputmethod.settings.LoginActivity;
import com.sohu.inputmethod.settings.RegisterActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

/**
 * 打开注册界面按钮点击时的监听器
 */
public class OpenRegisterClickListener implements View.OnClickListener {
	/** 登录Activity */
	final LoginActivity activity;

	/**
	 * @param activity 登录Activity
	 */
	public OpenRegisterClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		StatisticsData.getInstance(activity.getApplicationContext()).openRegisterClickTimes++;
		Intent openRegister = new Intent();
		openRegister.setClass(activity.getApplicationContext(), RegisterActivity.class);
		// Request code 0 marks this launch when the register screen returns to the login activity,
		// for example with the RESULT_OK that RegisterFinishClickListener sets.
		activity.startActivityForResult(openRegister, 0);
	}
}
