/*
 * Positive-button handler of RegisterHandler's already-logged-in dialog; it runs a new
 * DictUpgradeChecker for the register activity.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 注册按钮点击时已经登录过，弹出框确定按钮
 */
class RegisterPromptClickListener implements DialogInterface.OnClickListener 
{
	final RegisterHandler owner;
	
	RegisterPromptClickListener(RegisterHandler handler)
	{
		this.owner = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		new DictUpgradeChecker(owner.activity).check();
	}
}
