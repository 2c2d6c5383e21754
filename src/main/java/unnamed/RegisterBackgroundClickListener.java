/*
 * Background button handler of the network-error dialog that RegisterHandler builds for what 7; it
 * cancels the register activity's stored request in BackgroundService.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.settings.RegisterActivity;

/**
 * 注册失败时，网络错误提示弹出框后台运行按钮
 */
class RegisterBackgroundClickListener implements DialogInterface.OnClickListener 
{
	final RegisterHandler owner;
	
	RegisterBackgroundClickListener(RegisterHandler handler)
	{
		this.owner = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		BackgroundService.getInstance(owner.activity).cancelRequest(RegisterActivity.getRequest(owner.activity));
	}
}
