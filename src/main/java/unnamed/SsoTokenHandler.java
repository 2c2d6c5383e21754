/*
 * Handles the sub-account authorization response. It reads ssoST from the JSON in the bundle's
 * res_content entry. On a successful request with a non-blank token, it starts the OAuth login
 * with the owner's client id and that token. Any failure, including a null bundle or unparsable
 * content, hands the raw result to owner.resultHandler.finish.
 */
package unnamed;

import android.os.Bundle;

import com.huawei.hwid.openapi.out.OutReturn;
import com.huawei.hwid.openapi.out.ResReqHandler;

import org.json.JSONException;
import org.json.JSONObject;

class SsoTokenHandler extends ResReqHandler {
	final AuthGameSubAcctRequest owner;

	SsoTokenHandler(AuthGameSubAcctRequest owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(Bundle resultData) {
		Logger3.debug(AuthGameSubAcctRequest.TAG, "AuthGameSubAcctRequestHandle onComplete");
		String ssoST = null;
		if (resultData != null) {
			String content = resultData.getString("res_content");
			try {
				// A parse error is only logged and leaves ssoST null, which sends control to the
				// failure branch below.
				JSONObject sst = new JSONObject(content);
				ssoST = sst.getString("ssoST");
			} catch (JSONException e) {
				Logger3.error(AuthGameSubAcctRequest.TAG, e.toString(), e);
			} catch (Exception e) {
				Logger3.error(AuthGameSubAcctRequest.TAG, e.toString(), e);
			}
		}

		if (!OutReturn.isRequestSuccess(resultData) || ssoST == null
				|| ssoST.trim().equals("")) {
			Logger3.info(AuthGameSubAcctRequest.TAG, "ssoST -> at failed!");
			owner.resultHandler.finish(resultData);
		} else {
			Logger3.info(AuthGameSubAcctRequest.TAG, "ssoST -> at!");
			OAuthUrlRequest oauthRequest = new OAuthUrlRequest(owner.context,
					"https://www.huawei.com/auth/account", "oob",
					owner.clientId, ssoST, null);
			HwAccountLauncher.startLogin(owner.context, oauthRequest,
					owner.resultHandler);
		}
	}
}
