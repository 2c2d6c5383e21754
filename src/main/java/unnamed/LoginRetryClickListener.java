/*
 * Retry button handler for the login network-error dialog. It posts what 2 and then what 0 to the
 * activity's handler, which opens the network menu and then the progress dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.LoginActivity;

/**
 * 登录失败时，网络错误提示弹出框重试按钮
 */
class LoginRetryClickListener implements DialogInterface.OnClickListener 
{
	final LoginHandler owner;
	
	LoginRetryClickListener(LoginHandler handler)
	{
		owner = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
    	LoginActivity.getHandler(owner.activity).sendEmptyMessage(2);
    	LoginActivity.getHandler(owner.activity).sendEmptyMessage(0);
	}
}
