/*
 * Long-lived push service that, on creation, resets the saved connection flag, starts ServiceStat
 * and asks PushManager2 to restart the push channel, stopping itself if that restart reports
 * failure. Each start command is passed to PushManager2.dispatchIntent, and its result decides
 * whether the service stays sticky. Destruction stops PushManager3 and then kills the process.
 */
package com.evrovan.udp.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.AppConfig;
import unnamed.PushManager2;
import unnamed.PushManager3;
import unnamed.PushPrefs;
import unnamed.ServiceStat;

public class PushService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();

		AppConfig.getInstance().init(this);
		// commit() writes synchronously, so is_connected already reads false before the push
		// restart below runs.
		PushPrefs.getPreferences(getApplicationContext(), "push_service_setting").edit().putBoolean("is_connected", false).commit();

		ServiceStat sgServiceStat = ServiceStat.getInstance(this);
		if (!sgServiceStat.isRunning()) {
			sgServiceStat.start();
		}
		try {
			boolean isStartSuccess = PushManager2.getInstance(this.getApplicationContext()).restartPush();
			if (!isStartSuccess) {
				stopSelf();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		boolean resultFlag = false;
		try {
			resultFlag = PushManager2.getInstance(this).dispatchIntent(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A false result and an exception both stop the service and ask the system not to recreate
		// it.
		if (!resultFlag) {
			stopSelf();
			return START_NOT_STICKY;
		}

		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// 清理工作
		try {
			PushManager3.getInstance().stop(false);

			// Ends the whole process hosting this service, not just the service.
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

}
