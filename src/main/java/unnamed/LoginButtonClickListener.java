/*
 * Click handler for the login button that records the click in the shared StatisticsData instance
 * and then starts the login through LoginActivity.login.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.LoginActivity;
import com.sohu.inputmethod.settings.internet.StatisticsData;

/**
 * 登陆界面，登陆按钮单击事件的处理类
 */
public class LoginButtonClickListener implements View.OnClickListener {
	/** 登录Activity */
	final LoginActivity activity;

	/**
	 * @param activity 登录Activity
	 */
	public LoginButtonClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The click is counted in the statistics field isDirectAudioSupported before the login
		// starts.
		StatisticsData.getInstance(activity.getApplicationContext()).isDirectAudioSupported++;
		LoginActivity.login(activity);
	}
}
