package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.settings.SettingManager;
import com.sohu.inputmethod.sogou.zui.Environment;

import org.apache.http.client.HttpClient;

/** Reports the alive input state to the server and records whether it succeeded. */
public class UpdateAliveInputTask extends HttpTask {
	
	public UpdateAliveInputTask(Context context) {
		super(context);
		mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
	}

	@Override
	public void onWork(HttpClient client, NetTask request) {
		RequestEncoder re = request.getExtraDataHolder();
		handleAliveInputResult(re);
	}

	/**
	 * Sends the alive input flag to the server; the request data is only passed on in foreground mode.
	 */
	private void handleAliveInputResult(RequestEncoder extraDataHolder) {
		// Outside foreground mode the request data is withheld and sendCode84 gets null.
		RequestEncoder re = null;
		if(HttpDownloader.enabledByDefault){
			re = extraDataHolder;
		}
		
		int nResult = mIC.sendCode84(re);
		
		log("=====================update alive input result is :" + nResult);
		// Only 200 counts as reported; any other result, including a failed send, clears the flag
		// and keeps the previous last input time.
		if (nResult == 200){			
			SettingManager.getInstance(mContext).setAliveInputReported(true);
			SettingManager.getInstance(mContext).setLastAliveInputTime(System.currentTimeMillis());
		} else {
			SettingManager.getInstance(mContext).setAliveInputReported(false);
		}			
	}

	private void log(String msg) {
	}
}
