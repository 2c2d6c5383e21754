/*
 * Broadcast receiver for the setting guide. When the input method is both enabled and the default,
 * it blocks back navigation. Only when the guide is on page 0, the dialog exists but is hidden,
 * and no IME instance is live does it advance pageIndex and send message 100, which shows the
 * dialog.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sohu.inputmethod.settings.guide.SettingGuideActivity;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;

//重要 检查ime是否 设为默认 从而开启我们的 设置操作

public class IMEChangedReceiver extends BroadcastReceiver {
	final SettingGuideActivity activity;
	
	public IMEChangedReceiver(SettingGuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SettingGuideActivity.callLogDebug(this.activity, "mIMEChangedReceiver");
		
		if ((Environment.isImeEnabled(this.activity.getApplicationContext())) &&
				//检查 输入法是否 被设置为默认
				(Environment.checkDefault(this.activity.getApplicationContext()))) {
			
			SettingGuideActivity.callLogDebug(this.activity, "mIMEChangedReceiver default === true");
			SettingGuideActivity.setBackAllowed(this.activity, false);
			//计数为0 并且弹窗存在但没有显示 并且输入法实例为空
			if (this.activity.pageIndex == 0 && (this.activity.alertDialog != null) && 
					
					(!this.activity.alertDialog.isShowing()) && (SogouIME.instance == null)) {
				//计数加1 并且发送100消息
				this.activity.pageIndex++;
				// Incrementing pageIndex first stops repeated broadcasts from sending 100 again
				// until message 101 resets it to 0.
				this.activity.handler.sendEmptyMessage(100);
			}
		}
	}
}
