/*
 * Runs an expression search as a network task. Callers set the keyword and paging, then onWork
 * calls loadExpressions and passes the status code to the foreground listener, if one is set.
 * InternetConnection is bound to one fixed cache file path, built in the constructor. onCancel and
 * release both add status 1 to the request and stop the connection. Only release also drops the
 * connection, so loadExpressions has to run before release.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.util.FileOperator;

import java.net.HttpURLConnection;

import org.apache.http.client.HttpClient;

public class ExpressionSearchController extends ForegroundRequestCallback {
	private int startIndex = 0;
	private int pageSize = 0;
	private String keyword = null;
	private InternetConnection connection = null;

	public ExpressionSearchController(Context context) {
		super(context);
		log("ExpressionSearchController construct function");
		startIndex = 0;
		// The default page is 20 items from index 0; setPaging replaces both values.
		pageSize = 20;
		connection = new InternetConnection(mContext,
				Environment.EXPRESSION_SDCARD_CACHED_PATH
						+ Environment.EXPRESSION_SEARCH_RESULT_XML_NAME);
	}

	public void setPaging(int start, int size) {
		startIndex = start;
		pageSize = size;
	}

	public void setKeyword(String key) {
		keyword = key;
	}

	@Override
	public void onWork(HttpClient client, NetTask task) {
		int status = loadExpressions();

		if (mForegroundListener != null) {
			mForegroundListener.onResult(status);
		}

	}

	@Override
	public void onCancel(HttpClient client, NetTask task) {
		if (null != mRequest) {
			mRequest.addStatus(1);
		}
		if (connection != null) {
			connection.cancelDownload();
			connection.disconnect();
		}
		done = false;
	}

	@Override
	public void onError(HttpClient client, NetTask task) {

	}
	
	public int loadExpressions() {
		int returnCode = connection.requestCode45Args(keyword, startIndex, pageSize);
		// The status starts at 18. HTTP 200 gives 67, and any other return code except 18 gives 0,
		// so a return code of 18 passes through as 18.
		int status = 18;
		if (returnCode == HttpURLConnection.HTTP_OK) {
			FileOperator.createDirectory(
					Environment.EXPRESSION_SEARCH_RESULT_CACHE_PATH, false, false);
			status = 67;
		} else {
			if(returnCode != 18){
				status = 0;
			}
			
		}
		return status;
	}

	public void release() {
		if (null != mRequest) {
			mRequest.addStatus(1);
		}
		if (connection != null) {
			connection.disconnect();
			connection.cancelDownload();
			connection = null;
		}

	}

	private void log(String msg) {
	}

}
