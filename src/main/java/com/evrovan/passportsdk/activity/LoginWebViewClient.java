/*
 * Watches the login page's navigation for a redirect whose query carries sgid, and turns that
 * redirect into a finished login. shouldOverrideUrlLoading and onPageStarted both pass each URL to
 * handleLoginUrl. That method parses the query with parseUrlParams, renames and stores fields,
 * calls the activity's listener and clears it, and the calling callback then finishes the
 * activity. Load errors go to the activity's reportFailure, and SSL errors cancel the load. The
 * client reads and writes the activity's package-private listener, providerType, context and
 * progressBar, so the activity must set them before loading a page.
 */
package com.evrovan.passportsdk.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evrovan.passportsdk.LoginManagerFactory.ProviderType;
import com.evrovan.passportsdk.WeiXinLoginManager;
import com.evrovan.passportsdk.log.LogManager;
import com.evrovan.passportsdk.util.PreferenceUtil;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginWebViewClient extends WebViewClient {
	/**
	 * The activity whose listener, providerType, context and progressBar this client uses; it is
	 * finished once a login URL is handled.
	 */
	private WebViewLoginActivity activity;

	LoginWebViewClient(WebViewLoginActivity a) {
		activity = a;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogManager.getInstance(activity).addProduct(
				WebViewLoginActivity.logTag, "shouldOverrideUrlLoading.url:" + withoutQuery(url));
		// Returning true stops the WebView from loading the redirect itself; a URL without sgid
		// returns false and the page loads normally.
		if (handleLoginUrl(url)) {
			activity.finish();
			return true;
		}
		return false;
	}

	// The query of a login redirect carries the sgid, so it is kept out of the log
	private static String withoutQuery(String url) {
		if (url == null)
			return null;
		int index = url.indexOf('?');
		return index == -1 ? url : url.substring(0, index);
	}

	/**
	 * Returns true when the URL has exactly one '?' and its decoded query holds sgid. Nothing is
	 * handled without a listener. The listener is cleared after success, so a URL seen by both
	 * shouldOverrideUrlLoading and onPageStarted reports success only once.
	 */
	private boolean handleLoginUrl(String u) {
		if (activity.listener == null)
			return false;

		String[] urls;

		try {
			// A null URL throws here, is caught, and counts as not handled.
			urls = u.split("\\?");
		} catch (Exception e1) {
			e1.printStackTrace();
			return false;
		}
		final JSONObject jsonData;
		// A URL with no '?', or more than one, has no parameters to read.
		if (urls != null && urls.length == 2)
			jsonData = parseUrlParams(urls[1]);
		else
			jsonData = null;

		boolean bre;
		if (jsonData != null && jsonData.has("sgid")) {
			try {
				// For ProviderType.BAIDU the gender value is inverted: "1" becomes "0", and any
				// other value, "0" included, becomes "1".
				if (activity.providerType == ProviderType.BAIDU && jsonData.has("gender")) {
					String str = jsonData.getString("gender");
					if (str.equals("1"))
						str = "0";
					else
						str = "1";
					jsonData.put("gender", str);
				}
				if (jsonData.has("userid")) {
					String thirdOpenId = jsonData.getString("userid");
					// Only the part before "@qq" is stored as the third-party open id, so "abc@qq"
					// stores "abc"; a userid without "@qq" stores nothing.
					int index = thirdOpenId.indexOf("@qq");
					if (index != -1)
						PreferenceUtil.setThirdPartOpenId(activity.context, thirdOpenId.substring(0, index));
				}
				// The three avatar keys are renamed before saving, so both the saved data and the
				// listener see large_avatar, mid_avatar and tiny_avatar.
				if (jsonData.has("avatarLarge")) {
					jsonData.put("large_avatar", jsonData.getString("avatarLarge"));
					jsonData.remove("avatarLarge");
				}
				if (jsonData.has("avatarMiddle")) {
					jsonData.put("mid_avatar", jsonData.getString("avatarMiddle"));
					jsonData.remove("avatarMiddle");
				}
				if (jsonData.has("avatarSmall")) {
					jsonData.put("tiny_avatar", jsonData.getString("avatarSmall"));
					jsonData.remove("avatarSmall");
				}
				// saveUserInfo receives the data with sgid still present; sgid is then stored on
				// its own and removed, so the string saved by setUserinfo leaves it out.
				WeiXinLoginManager.UserInfoManager.getInstance(activity.context).saveUserInfo(jsonData);
				String sgid = jsonData.getString("sgid");
				PreferenceUtil.setSgid(activity.context, sgid);
				jsonData.remove("sgid");
				PreferenceUtil.setUserinfo(activity.context, jsonData.toString());

				if (activity.listener != null) {
					// sgid is put back so the listener still receives it.
					jsonData.put("sgid", sgid);
					activity.listener.onSuccess(jsonData);
					// Clearing the listener makes a second callback for the same URL return false
					// at the top of this method.
					activity.listener = null;
					activity.logLoginEvent("succ");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A JSONException partway through still counts the URL as handled, so the activity
			// finishes even if onSuccess was not reached.
			bre = true;
		} else
			bre = false;
		return bre;
	}

	/**
	 * Pairs are split on '&' and then '='; only pieces with exactly two parts are kept. For
	 * example "a=1&b&c=2=3&d=" yields only {"a":"1"}, because "d=" splits to a single part. A
	 * repeated key keeps its last value.
	 */
	private static JSONObject parseUrlParams(String url) {
		JSONObject jo = new JSONObject();
		String[] arr = url.split("&");
		if (arr != null) {
			try {
				for (int i = 0; i < arr.length; ++i) {
					String[] kv = arr[i].split("=");
					if (kv.length == 2)
						jo.put(URLDecoder.decode(kv[0]), URLDecoder.decode(kv[1]));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				// A malformed percent escape makes URLDecoder throw, and the whole query is
				// rejected with null, which handleLoginUrl treats as having no parameters.
				e.printStackTrace();
				return null;
			}
		}
		return jo;
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		LogManager.getInstance(activity).addProduct(
				WebViewLoginActivity.logTag, "onPageStarted.url:" + withoutQuery(url));
		// Loads that never pass through shouldOverrideUrlLoading, such as one started by loadUrl,
		// are checked here as well.
		if (handleLoginUrl(url))
			activity.finish();
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		// The progress bar is hidden after every finished page, error pages included.
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		LogManager.getInstance(activity).addProduct(
				WebViewLoginActivity.logTag,
				"onReceivedError.code:" + errorCode + "    description:"
						+ description);
		// The listener is told of the failure but is not cleared, and the activity stays open, so
		// the user can retry or back out.
		activity.reportFailure(errorCode, description);
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public final void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		LogManager.getInstance(activity).addProduct(
				WebViewLoginActivity.logTag, "onReceivedSslError.cancel");
		// Cancelling stops the load without telling the listener; the user leaves through the back
		// key or the back button.
		handler.cancel();
	}
}
