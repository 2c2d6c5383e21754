/*
 * Handles the reply to PushNotifier2's picture-URL request. A response with HTTP 200 and a JSON
 * body whose "status" string is "200" is passed to owner.parsePicUrls. Every other outcome logs
 * and falls back to owner.showNormal.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

class PicUrlCallback implements RequestCallback {

	final PushNotifier2 owner;

	PicUrlCallback(PushNotifier2 owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(int httpCode, String response) {
		if (httpCode == 200) {
			if (response == null || TextUtils.isEmpty(response)) {
				Logger3.log(owner.context, Logger3.format(0, "pic url is null"));
				owner.showNormal();
				return;
			}
			JSONObject jsonObjects = null;
			// Stays empty when the body is not valid JSON or has no status, which sends the
			// message to the fallback below.
			String statusCode = "";
			try {
				jsonObjects = new JSONObject(response);
				if (jsonObjects != null && jsonObjects.has("status")) {
					statusCode = jsonObjects.getString("status");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if ("200".equals(statusCode)) {
				owner.parsePicUrls(jsonObjects);
			} else {
				Logger3.log(owner.context, Logger3.format(0, "pic url status err = " + statusCode));
				owner.showNormal();
			}
		} else {
			Logger3.log(owner.context, Logger3.format(0, "request pic url fail, errCode= " + httpCode));
			owner.showNormal();
		}
	}
}
