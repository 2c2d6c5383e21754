package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

/** Reports the alive state to the server and records whether it succeeded. */
public class UpdateAliveTask extends HttpTask {

	public UpdateAliveTask(Context context) {
		super(context);
		mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
	}

	@Override
	public void onWork(HttpClient client, NetTask request) {
		RequestEncoder re = request.getExtraDataHolder();
		handleAliveResult(re);
	}

	/**
	 * Sends the alive flag to the server; the request data is only passed on in foreground mode.
	 */
	private void handleAliveResult(RequestEncoder extraDataHolder) {
		// Outside foreground mode the request data is withheld and sendCode32 gets null.
		RequestEncoder re = null;
		if(HttpDownloader.enabledByDefault){
			re = extraDataHolder;
		}

		int nResult = mIC.sendCode32(re);

		log("update alive result is :" + nResult);

		// Only 200 counts as reported; any other result clears the flag and keeps the previous
		// last alive time.
		if (nResult == 200){
			SettingManager.getInstance(mContext).setAliveReported(true);
			SettingManager.getInstance(mContext).setLastAliveTime(System.currentTimeMillis());
		} else {
			SettingManager.getInstance(mContext).setAliveReported(false);
		}
	}

	private void log(String msg) {
	}
}
