/*
 * Runs request 21 through a supplied connection and reports a code to the listener. The code is 1
 * when a 200 reply carries an updateurl attribute and 19 when a 200 reply lacks it. A request
 * result of 18 is passed through as 18, and any other result gives 0.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.internet.InternetConnection;

import java.util.HashMap;

import org.apache.http.client.HttpClient;

public class UpdateUrlChecker extends ForegroundRequestCallback {

	private UpdateResultListener listener;

	public UpdateUrlChecker(Context context, InternetConnection ic) {
		super(context);
		mIC = ic;
	}

	public void setListener(UpdateResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onWork(HttpClient client, NetTask task) {
		int result = checkUpdateUrl();
		if (listener != null) {
			listener.onResult(result);
		}
	}

	private int checkUpdateUrl() {
		int result = 0;
		int requestCode21 = mIC.requestCode21();
		if (requestCode21 == 200) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> attributes = (HashMap<String, String>) mIC.getAttributes();

			if ((attributes != null) && (attributes.containsKey("updateurl"))) {
				result = 1;
			} else {
				result = 19;
			}
		} else {
			result = requestCode21 == 18 ? 18 : 0;
		}

		return result;
	}

}
