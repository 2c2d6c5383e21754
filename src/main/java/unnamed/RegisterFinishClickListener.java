/*
 * Button handler of the registration-success dialog shown by RegisterHandler. It sets RESULT_OK
 * before finishing, so the result reaches the login activity that opened this screen for a result.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 注册成功，弹出框按钮，结束注册界面
 */
class RegisterFinishClickListener implements DialogInterface.OnClickListener 
{
	final RegisterHandler owner;
	
	RegisterFinishClickListener(RegisterHandler handler)
	{
		this.owner = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		owner.activity.setResult(Activity.RESULT_OK);
    	owner.activity.finish();
	}
}
