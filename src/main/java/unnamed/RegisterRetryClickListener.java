/*
 * Retry button handler of the register network-error dialog. It posts what 2 and then what 0, so
 * RegisterHandler opens the network menu and then the progress dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.sohu.inputmethod.settings.RegisterActivity;

/**
 * 注册失败时，网络错误提示弹出框重试按钮
 */
class RegisterRetryClickListener implements DialogInterface.OnClickListener 
{
	final RegisterHandler owner;
	
	RegisterRetryClickListener(RegisterHandler handler)
	{
		owner = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
    	RegisterActivity.getHandler(owner.activity).sendEmptyMessage(2);
    	RegisterActivity.getHandler(owner.activity).sendEmptyMessage(0);
	}
}
