/*
 * Reports accumulated input method use time at most once every 604800000 ms, which is seven days.
 * The stored use time plus SogouIME.startTime is signed by StatisticsReporter and sent with
 * requestDictByKey. Whatever happens, the finally block records the attempt time, saves the
 * remaining use time and clears startTime.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import org.apache.http.client.HttpClient;

public class UseTimeReportTask extends ForegroundRequestCallback {

	private Context context;

	public UseTimeReportTask(Context context) {
		super(context);
		this.context = context;
		mIC = new InternetConnection(this.context, Environment.MESSAGE_FILE_PATH);
	}

	@Override 
	public void onWork(HttpClient client, NetTask task) {
		super.onWork(client, task);

		long lastReportTime = SettingManager.getInstance(context).getLongByKey("defake_last_time", 0L);
		if (System.currentTimeMillis() - lastReportTime >= 604800000L) {
			long usetime = SettingManager.getInstance(context).getLongByKey("inputmethod_use_time", 0L) + SogouIME.startTime;
			String channel = SettingManager.getInstance(context).getApkChannel();
			String version = SettingManager.getInstance(context).getVersionName();
			String data = null;
			try {
				StatisticsReporter report = new StatisticsReporter();
				report.setConfig(channel, version, usetime);
				SignedParams sign = report.buildReport(context);
				if (sign != null) {
					data = String.format("_dv_=%s&_di_=%s&_dc_=%s&", sign.dv, sign.di, sign.dc);
					int ret = mIC.requestDictByKey(data);
					if (ret == 200) {
						// On result 200 the reported time is zeroed, so the finally block stores
						// 0. Otherwise the total is kept and folded into the next report.
						usetime = 0L;
						SogouIME.startTime = 0L;
					}
				}				
			} catch (Exception localException) {
				localException.printStackTrace();
			} finally {
				SettingManager.getInstance(context).setLongByKey("defake_last_time",
						System.currentTimeMillis());
				SettingManager.getInstance(context).setLongByKey("inputmethod_use_time", usetime);
				SogouIME.startTime = 0L;
			}
		}

	}


}
