/*
 * When the password field gains focus while it is still empty, a hint is shown through the
 * activity's shared toast.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.RegisterActivity;
import com.sohu.inputmethod.sogou.zui.R;
import com.sohu.util.SystemPropertiesReflect;

/**
 * 设置密码输入框的焦点事件监听器
 */
public class RegisterPasswordFocusListener implements View.OnFocusChangeListener {
	/** 注册Activity */
	final RegisterActivity activity;

	/**
	 * @param activity 注册Activity
	 */
	public RegisterPasswordFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The view is compared with the password field, so only that field gaining focus reacts;
		// losing focus does nothing.
		if (v.equals(RegisterActivity.getPasswordEdit(activity)) && hasFocus) {
			if (RegisterActivity.getPasswordEdit(activity).getText().toString().equals("")) {
				// On SDK levels below 11, the shared toast is cancelled before its text is reset
				// and it is shown again.
				if (SystemPropertiesReflect.getSdkVersion() < 11) {
					RegisterActivity.getToast(activity).cancel();
				}
				RegisterActivity.getToast(activity).setText(R.string.register_password_focus_listener_0603);
				RegisterActivity.getToast(activity).show();
			}
		}
	}
}
