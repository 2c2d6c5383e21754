/*
 * Positive-button handler of the already-logged-in dialog built by LoginHandler; it runs a new
 * DictUpgradeChecker for the login activity.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 登录按钮点击时已经登录过，弹出框确定按钮
 */
class LoginPromptClickListener implements DialogInterface.OnClickListener 
{
	final LoginHandler owner;
	
	LoginPromptClickListener(LoginHandler handler)
	{
		this.owner = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		new DictUpgradeChecker(owner.activity).check();
	}
}
