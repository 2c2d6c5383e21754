/*
 * Sends the engine's smart-search key-value map and collects the reply in a RedirectResult. It
 * passes the redirect URL to SogouIME as candidate text. cancel marks the request and stops the
 * download.
 */
package unnamed;

import android.content.Context;

import com.sohu.inputmethod.engine.IMEInterface;
import com.sohu.inputmethod.internet.InternetConnection;
import com.sohu.inputmethod.sogou.zui.SogouIME;

import org.apache.http.client.HttpClient;

public class RedirectTask extends HttpTask {

	private RedirectResult redirect;

	public RedirectTask(Context context) {
		super(context);
		mIC = new InternetConnection(mContext, null);
	}

	@Override
	public void onWork(HttpClient client, NetTask context) {

		if (SogouIME.instance != null) {
			// A fresh RedirectResult for every run keeps an older URL from carrying over.
			redirect = new RedirectResult();
			redirect.reset();
			
			mResult = mIC.requestWithCallback(IMEInterface.getInstance(mContext).mSmartSearchKeyValueMap, redirect);
			
			log("redirect url : " + redirect.getRedirectUrl());
			
			String url = null;
			// Any code other than 87 sends null, so the candidate text is updated even when the
			// request fails.
			if(mResult == 87){
				url = redirect.getRedirectUrl();
			}
			
			SogouIME.instance.sendCandidateText(url);
		}
	}
	

	@Override
	public void onError(HttpClient client, NetTask context) {
		cancel();
	}

	public void cancel() {
		done = false;
		// Status 1 is added to the request before the download is cancelled.
		if (mRequest != null)
			mRequest.addStatus(1);
		if (mIC != null)
			mIC.cancelDownload();
	}
	

	
	// ---------------------内部方法--------------------
	private void log(String msg) {
	}

}
