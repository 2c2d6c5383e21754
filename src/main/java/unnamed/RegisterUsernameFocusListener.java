/*
 * When the user-name field gains focus while it is still empty, a hint is shown in the activity's
 * shared toast, which is cancelled first on SDK levels below 11.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.RegisterActivity;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.util.SystemPropertiesReflect;

/**
 * 设置用户输入框的焦点事件监听器
 */
public class RegisterUsernameFocusListener implements View.OnFocusChangeListener {
	/** 注册Activity */
	final RegisterActivity activity;

	/**
	 * @param activity 注册Activity
	 */
	public RegisterUsernameFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only the user-name field itself gaining focus shows the hint; losing focus or any other
		// view does nothing.
		if (v.equals(RegisterActivity.getUserNameEdit(activity)) && hasFocus) {
			if (RegisterActivity.getUserNameEdit(activity).getText().toString().equals("")) {
				if (SystemPropertiesReflect.getSdkVersion() < 11) {
					RegisterActivity.getToast(activity).cancel();
				}
				RegisterActivity.getToast(activity).setText(R.string.login_activity_0604);
				RegisterActivity.getToast(activity).show();
			}
		}
	}
}
