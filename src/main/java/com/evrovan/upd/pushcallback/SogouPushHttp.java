/*
 * Wraps one Apache HttpClient request, either GET or POST depending on the method string, and
 * reports the outcome to a callback. Callers add form parameters and then call execute. For POST,
 * execute first attaches the parameters as a UTF-8 URL-encoded body, while GET ignores them; it
 * then runs the request on the calling thread and blocks until the request finishes. A 200 status
 * passes the body text to onSucc, or null when there is no body. Any other status, a missing
 * response or status line, or a thrown exception ends in onFail.
 */
package com.evrovan.upd.pushcallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * http 帮助类
 * */
public class SogouPushHttp {
	public static interface SogouPushHttpCallBack {
		public void onFail();

		public void onSucc(String json);

	}

	private HttpRequestBase mPushHttpRequest;
	private HttpClient mPushHttpClient;
	private ArrayList<BasicNameValuePair> mPushHttpParams;

	private SogouPushHttpCallBack mCallBack;
	public static final String CONS_REPORT_URL = "http://pull.push.pushvendor.example/report/input_operation";
	public static String CONS_METHOD_GET = "GET";
	public static String CONS_METHOD_POST = "POST";
	public static int CONS_RES_SUCC = 200;
	public static String CONS_ENCODING_UTF8 = "UTF-8";

	public SogouPushHttp(String method, String url,
			SogouPushHttpCallBack callBack) {
		mPushHttpClient = new DefaultHttpClient();
		mPushHttpParams = new ArrayList<BasicNameValuePair>();

		if (CONS_METHOD_GET.equals(method)) {
			mPushHttpRequest = new HttpGet(url);
		} else if (CONS_METHOD_POST.equals(method)) {
			mPushHttpRequest = new HttpPost(url);
		}

		// A null callback is replaced by a no-op one, so doExecute can call mCallBack without
		// checking for null.
		if (callBack != null) {
			mCallBack = callBack;
		} else {
			mCallBack = new SogouPushHttpCallBack() {

				@Override
				public void onSucc(String json) {
				}

				@Override
				public void onFail() {
				}
			};
		}
	}

	public void addContentParams(String name, String value) {
		// A pair with a null name or value is dropped without notice, while duplicate names are
		// kept and all sent.
		if (name != null && value != null) {
			BasicNameValuePair pair = new BasicNameValuePair(name, value);
			mPushHttpParams.add(pair);
		}
	}

	public void execute() {
		// doParams must run before doExecute, or a POST would go out without its form body.
		doParams();
		doExecute();
	}

	private void doExecute() {
		try {
			HttpResponse response = mPushHttpClient.execute(mPushHttpRequest);
			if (response == null) {
				mCallBack.onFail();
			} else {
				StatusLine status = response.getStatusLine();
				HttpEntity entity = response.getEntity();
				if (status == null) {
					mCallBack.onFail();
				} else {
					int res = status.getStatusCode();
					if (CONS_RES_SUCC == res) {
						if (entity != null) {
							mCallBack.onSucc(EntityUtils.toString(entity));
						} else {
							mCallBack.onSucc(null);
						}
					} else {
						mCallBack.onFail();
						if (entity != null) {
							// On a non-200 answer the body is read to its end and discarded so the
							// connection can be reused, and onFail has already run by this point.
							entity.consumeContent();
						}
					}
				}
			}
		} catch (Exception e) {
			// A thrown exception, such as a network error or a timeout, ends the request as failed.
			e.printStackTrace();
			mCallBack.onFail();
		}
	}

	private void doParams() {
		String method = mPushHttpRequest.getMethod();
		if (CONS_METHOD_GET.equals(method)) {
			// do nothing
		} else if (CONS_METHOD_POST.equals(method)) {
			UrlEncodedFormEntity entity = this.dealPostParams();
			((HttpPost) mPushHttpRequest).setEntity(entity);
		}
	}

	private UrlEncodedFormEntity dealPostParams() {
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(mPushHttpParams, CONS_ENCODING_UTF8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

}
