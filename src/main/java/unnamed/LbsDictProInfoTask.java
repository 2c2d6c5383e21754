/*
 * Fetches the info for one pro id on a network worker thread. When an id is set, it sends the
 * request through InternetConnection, reads the JSON the request writes to the message file, and
 * parses it. onWork reports the status to the foreground listener and, only on success (7), hands
 * the parsed object to the JSON listener. setProId must be called before the task runs; an empty
 * id yields status 0 and sends no request.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.FileOperator;

import java.io.File;

import org.apache.http.client.HttpClient;
import org.json.JSONObject;

public class LbsDictProInfoTask extends ForegroundRequestCallback {
	
	private String proId;
	private JSONObject proInfo;
	
	public LbsDictProInfoTask(Context context) {
		super(context);
		mIC = new InternetConnection(mContext, Environment.MESSAGE_FILE_PATH);
	}

	public void setProId(String proId) {
		this.proId = proId;
	}
	
	@Override
	public void onWork(HttpClient httpClient, NetTask task) {
		int status = fetchProInfo();
		if (mForegroundListener != null) {
			mForegroundListener.onResult(status);
			// 7: pro info fetched and parsed
			if (status == 7 && mJsonObjectListener != null) {
				mJsonObjectListener.onJsonResult(proInfo);
			}
		}
	}

	@Override
	public void onCancel(HttpClient httpClient, NetTask task) {
        if (mRequest != null) {
            mRequest.addStatus(1);
        }

        if (mIC != null) {
            mIC.cancelDownload();
            mIC.disconnect();
        }

        done = false;
	}

	private void logDebug(String text) {
	}
	
	/**
	 * Returns 0 when there is no id or the JSON fails to parse, 7 when parsing succeeds, and the
	 * response code otherwise; for example, 404 returns 404.
	 */
	private int fetchProInfo() {
		int status = 0;
		if (TextUtils.isEmpty(proId) == false) {
			String urlParams = "&pro=" + proId;
			int code = mIC.requestCode103(urlParams);
			logDebug("getLBSDictProInfo result is :" + code);
			if (code == 200) {
				logDebug("getLBSDictProInfo success!!");
				File f = new File(Environment.MESSAGE_FILE_PATH);
				String sInfo = FileOperator.readFile(f);
				logDebug("getLBSDictProInfo json :" + sInfo);
				try {
            		proInfo = new JSONObject(sInfo);
            		status = 7;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				status = code;
			}
		}
		return status;
	}
}
