/*
 * Background task that starts a service in another package. It runs at most once per four hours,
 * and only while the "auto_active_sogoumall" setting is true (default true). Any exception is
 * caught and dropped.
 */
package unnamed;

import android.content.Intent;

import com.sohu.inputmethod.settings.AutoUpgradeReceiver;
import com.sohu.inputmethod.settings.SettingManager;

public class StartPushServiceTask implements Runnable{
	final AutoUpgradeReceiver receiver;

	public StartPushServiceTask(AutoUpgradeReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
			try {
				long curtime = System.currentTimeMillis();
				if (SettingManager.getInstance(AutoUpgradeReceiver.getContext(receiver)).getBooleanByKey("auto_active_sogoumall",true))
				{
					long interval = curtime - SettingManager.getInstance(AutoUpgradeReceiver.getContext(receiver)).getLongByKey("last_active_sogoumall_time",0);
					// 4*60*60*1000 = 14,400,000 ms, or four hours. With no stored time the default
					// is 0, so the first run always passes. The time is saved before startService,
					// so a failed start still waits the full interval.
					if (interval >= 4*60*60*1000){
						SettingManager.getInstance(AutoUpgradeReceiver.getContext(receiver)).setLongByKey("last_active_sogoumall_time", curtime);
						Intent i = new Intent();
				        i.setClassName("com.evrovan.appmall", "com.evrovan.udp.push.PushService");
						AutoUpgradeReceiver.getContext(receiver).startService(i);  

					}
				}
			} catch (Exception e) {// not handled
			}
		}
}
