/*
 * Negative-button listener of RegisterHandler's failure dialog; its onClick takes no action.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 注册失败弹出框不处理按钮
 */
class RegisterNoOpOkListener implements DialogInterface.OnClickListener 
{
	final RegisterHandler owner;
	
	RegisterNoOpOkListener(RegisterHandler handler)
	{
		owner = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
	}
}
