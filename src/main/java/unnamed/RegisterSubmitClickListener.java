/*
 * Submits the registration form by copying the four text fields and the selected domain into
 * RegisterActivity and checking them with checkInput. Codes 5 and 4 show a toast. Any other code
 * builds a request with NetTaskFactory, using type 222 around a new RegisterController, binds the
 * request to the controller and adds it to BackgroundService. RegisterHandler then receives 2 and
 * 0, or 7, depending on the type of request the service is already running.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.RegisterActivity;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.util.SystemPropertiesReflect;

/**
 * “注册”按钮点击之后提交的监听器
 */
public class RegisterSubmitClickListener implements View.OnClickListener {
	/** 注册Activity */
	final RegisterActivity activity;

	/**
	 * @param activity 注册Activity
	 */
	public RegisterSubmitClickListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		RegisterActivity.setUserName(activity, RegisterActivity.getUserNameEdit(activity).getText().toString());
		RegisterActivity.setPassword(activity, RegisterActivity.getPasswordEdit(activity).getText().toString());
		RegisterActivity.setConfirmPassword(activity, RegisterActivity.getConfirmPasswordEdit(activity).getText().toString());
		RegisterActivity.setEmail(activity, RegisterActivity.getEmailEdit(activity).getText().toString());
		// The spinner position indexes the signup_emails array, so the spinner items must line up
		// with that array.
		RegisterActivity.setDomain(activity, activity.getResources().getStringArray(R.array.signup_emails)[
			RegisterActivity.getDomainSpinner(activity).getSelectedItemPosition()]);
		// Only codes 5 and 4 stop the submit; any other returned value goes on to build the
		// request.
		int error = RegisterActivity.checkInput(activity, RegisterActivity.getUserName(activity), RegisterActivity.getPassword(activity), RegisterActivity.getConfirmPassword(activity));
		if (error == 5) {
			if (SystemPropertiesReflect.getSdkVersion() < 11) {
				RegisterActivity.getToast(activity).cancel();
			}
			RegisterActivity.getToast(activity).setText(R.string.register_submit_click_listener_0606);
			RegisterActivity.getToast(activity).show();
		}
		else if (error == 4) {
			if (SystemPropertiesReflect.getSdkVersion() < 11) {
				RegisterActivity.getToast(activity).cancel();
			}
			RegisterActivity.getToast(activity).setText(R.string.register_submit_click_listener_05f5);
			RegisterActivity.getToast(activity).show();
		}
		else 
		{
			// The controller gets the user name with the domain appended, which is the same string
			// RegisterHandler saves on success.
			RegisterActivity.setRegisterController(activity, new RegisterController(RegisterActivity.getUserName(activity) + RegisterActivity.getDomain(activity), RegisterActivity.getPassword(activity), RegisterActivity.getEmail(activity), activity));
			RegisterActivity.getRegisterController(activity).setForegroundWindow(activity);
			RegisterActivity.setRequest(activity, NetTaskFactory.createTask(222, null, null, null, RegisterActivity.getRegisterController(activity), false));
			RegisterActivity.getRegisterController(activity).bindRequest(RegisterActivity.getRequest(activity));
			// If addRequest returns 0 or less, nothing is posted and the screen stays as it is.
			if (BackgroundService.getInstance(activity.getApplicationContext()).addRequest(RegisterActivity.getRequest(activity)) > 0)
			{
				// If the running request type is 5, what 7 offers retry or background. Otherwise
				// the network menu and then the progress dialog are posted, in that order.
				if (BackgroundService.getInstance(activity).getBackgroundRunningRequestType() != 5)
				{
					RegisterActivity.getHandler(activity).sendEmptyMessage(2);
					RegisterActivity.getHandler(activity).sendEmptyMessage(0);
				}
				else
				{
					RegisterActivity.getHandler(activity).sendEmptyMessage(7);
				}
				
			}
		}
	}
}
