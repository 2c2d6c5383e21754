/*
 * Entry points that gate, queue and post pingbacks. Public senders check the input master switch
 * and pingback permission, then hand a Runnable to AppUtils2.executeInBackground. Those runnables
 * call back into sendMergedMap or sendMergedJson, which add common parameters from PingbackUtil
 * and pass a flat map to postData. postData turns the map into a JSON object, prefixes it with
 * fp=, builds a query string through EncryptedSession and POSTs it, returning the HTTP status or
 * -1. The static sending flag is shared by sendWakeupPingback, sendDataPingback and
 * PingBackDataRunnable.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * pingback的入口方法。
 *
 */
public class PingBackSender {

	// 标记data pingback是否正在发送，避免重复启动发送线程
	static boolean sending = false;

	/**
	 * 这个方法用来发送设备数据的pingback。 频率控制为24小时
	 *
	 * @param context
	 * @param useMiniServer 标志是否通过mini服务器发送
	 */
	public static void sendWakeupPingback(Context context,
	                                      final boolean useMiniServer) {

		// sending stays true from sendDataPingback until PingBackDataRunnable finishes, so calls
		// in between start nothing.
		if (!sending) {
			Logger2.d("SendPingBackTask", "startPingback for wakeup !");
			long currentTime = System.currentTimeMillis();
			// 发送Data数据的频率控制
			long lastSendTime = SharedPrefsHelper.getLong(context, "senddata_pingback_time", 0);
			SharedPrefsHelper.getLong(context, "sendurl_pingback_time", 0);

			// 发送Data数据的频率为一天
			if (currentTime - lastSendTime >= 86400000L) {
				if (AppUtils2.isNetworkConnected(context)) {
					// 发送记录用户信息、Android设备信息及日志信息
					sendDataPingback(context, currentTime, useMiniServer);
				}
			}
		}
	}

	/**
	 * 发送纯Map格式的数据
	 *
	 * @param context
	 * @param key
	 * @param value
	 * @param callback
	 * @param useMiniServer 标志是否通过mini服务器发送
	 * @param notifyFlag 发送成功后回调时传回的标志
	 */
	public static void sendPingback(Context context, String key, Object value,
	                                PingBackCallback callback, boolean useMiniServer, boolean notifyFlag) {
		boolean inputMasterSwitch = SettingsUtils.isInputMasterSwitchOn(context);
		Logger2.d("pingback", "inputMasterSwitch = " + inputMasterSwitch);
		// Both switches must be on; otherwise nothing is queued and the callback is never called.
		if (inputMasterSwitch) {
			if (SettingsUtils.isPingbackAllowed(context)) {
				Runnable task = new PingBackMapRunnable(context, key, value,
						callback, useMiniServer, notifyFlag);
				AppUtils2.executeInBackground(task);
			}
		}
	}

	/**
	 * 发送纯Json类型数据
	 *
	 * @param context
	 * @param jsonArray 待发送数据。
	 * @param callback
	 * @return boolean 是否尝试发送pingback
	 * @param useMiniServer 标志是否通过mini服务器发送
	 * @param notifyFlag 发送失败后回调时传回的标志
	 */
	public static boolean sendJsonPingback(Context context,
	                                       JSONArray jsonArray, PingBackCallback callback, boolean useMiniServer, boolean notifyFlag) {
		boolean ret = false;
		boolean inputMasterSwitch = SettingsUtils.isInputMasterSwitchOn(context);
		Logger2.d("pingback", "inputMasterSwitch = " + inputMasterSwitch);
		if (inputMasterSwitch) {
			// ret only reports that a task was queued, not that the post succeeded; a failed post
			// reaches the caller through onJsonSendFailed.
			ret = SettingsUtils.isPingbackAllowed(context);
			if (ret) {
				Runnable task = new PingBackJsonRunnable(context, jsonArray,
						callback, useMiniServer, notifyFlag);
				AppUtils2.executeInBackground(task);
			}

		}
		return ret;
	}

	public static boolean isSuccessCode(int code) {
		// postData returns -1 on its own errors, which falls outside this range.
		return code >= 200 && code < 300;
	}

	/**
	 * 发送记录用户信息、Android设备信息及日志信息
	 *
	 * @param context
	 * @param nCurrentTime 当前时间
	 * @param useMiniServer 标志是否通过mini服务器发送
	 */
	private static void sendDataPingback(Context context, long nCurrentTime, boolean useMiniServer) {
		boolean inputMasterSwitch = SettingsUtils.isInputMasterSwitchOn(context);
		Logger2.d("pingback", "inputMasterSwitch = " + inputMasterSwitch);
		if (inputMasterSwitch) {
			if (SettingsUtils.isPingbackAllowed(context)) {
				// 发送纯Map格式的数据
				sending = true;
				AppUtils2.executeInBackground(new PingBackDataRunnable(context, useMiniServer, nCurrentTime));
			}
		}

	}

	/**
	 * 给自动情况下推送开关的设置
	 *
	 * @param context
	 * @param map
	 */
	static void addPushStatus(Context context, HashMap<String, Object> map) {
		map.put("PingBackPushStatus", PushSwitch.isAcceptMsg(context) ? 1 : 0);
	}

	static int sendMergedJson(Context ctx, JSONArray jsonArray, boolean useMiniServer) {
		int result = -1;

		if (jsonArray != null && jsonArray.length() != 0) {
			HashMap<String, Object> sendHashMap = new HashMap<String, Object>();
			// Common parameters go in first, so a record key equal to one of them is merged with
			// it rather than replacing it.
			Map<String, String> map = PingbackUtil.buildPingbackParams(ctx, useMiniServer);
			Set<Map.Entry<String, String>> entries = map.entrySet();
			for (Map.Entry<String, String> entry : entries) {
				String key = entry.getKey();
				String value = entry.getValue();
				if (!TextUtils.isEmpty(key)) {
					sendHashMap.put(key, value);
				}
			}

			// 先将待发送列表放入到map中
			for (int i = 0; i < jsonArray.length(); i++) {
				try {

					JSONObject json = jsonArray.getJSONObject(i);
					Iterator<String> keys = json.keys();
					String key;
					while (keys.hasNext()) {
						key = (String) keys.next();
						String svalue = json.getString(key);

						// 如果发送列表里已有该key，则合并为数组
						if (sendHashMap.containsKey(key)) {
							Object value = sendHashMap.get(key);
							if (value instanceof JSONObject) {
								JSONObject obj = (JSONObject) value;
								JSONObject svalue1 = new JSONObject(svalue);

								JSONArray array = new JSONArray();
								array.put(obj);
								array.put(svalue1);
								sendHashMap.put(key, array);
							} else if (value instanceof JSONArray) {
								JSONArray obj = (JSONArray) value;
								try {
									obj.put(new JSONObject(svalue));
								} catch (Exception e2) {
									obj.put(svalue);
								}
								sendHashMap.put(key, obj);
							} else {
								JSONArray array = new JSONArray();
								array.put(value);
								array.put(svalue);
								sendHashMap.put(key, array);
							}
						} else {
							try {
								JSONArray array = new JSONArray();
								array.put(new JSONObject((String) svalue));
								sendHashMap.put(key, array);
							} catch (Exception e2) {
								sendHashMap.put(key, svalue);
							}
						}
					}
				} catch (Exception e) {
					// A record that is not a JSON object, or whose value fails to read, is
					// skipped; keys already merged from it stay in the map.
					continue;
				}
			}

			result = postData(useMiniServer, sendHashMap);
		}

		return result;
	}

	private static int postData(boolean useMiniServer, HashMap<String, Object> sendHashMap) {
		int result = -1;
		JSONObject json = new JSONObject();

		Set<Map.Entry<String, Object>> set = sendHashMap.entrySet();
		Iterator<Map.Entry<String, Object>> it = set.iterator();
		while (it.hasNext()) {
			Map.Entry<String, Object> e = (Map.Entry<String, Object>) it.next();
			String key = e.getKey();
			Object value = e.getValue();
			try {
				if (!TextUtils.isEmpty(key)) {
					// Empty keys are dropped. A JSONException aborts the whole post with -1 before
					// any connection opens.
					json.put(key, value);
				}
			} catch (JSONException ex) {
				Logger2.w("SendPingBackTask", "JSONException!");
				return -1;
			}
		}
		Logger2.v("SendPingBackTask", "sendData= " + json);
		HttpURLConnection httpconn = null;
		try {

			String ret = "fp=" + json.toString().replace("\n", "");

			String sig = null;
			String message = "";

			String base_url = "http://androidsdk.ping.example/androidSDKBrowser.png";
			// useMiniServer only picks the base URL placed in the query string given to
			// EncryptedSession. The POST itself always goes to the one fixed endpoint below.
			if (useMiniServer) {
				base_url = "http://androidsdkmini.ping.example/androidSDKMiniBrowser.png";
			}
			EncryptedSession es = new EncryptedSession();

			message = es.buildQueryString(base_url, sig, ret.getBytes());
			// 创建HttpURLConnection

			URL getURL = new URL("http://get.example/q");

			URLConnection connection = getURL.openConnection();
			connection.setDoOutput(true);
			// Connect and read timeouts are 30 seconds each; a timeout ends in the catch and
			// yields -1.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			httpconn = (HttpURLConnection) connection;
			httpconn.setRequestMethod("POST");
			httpconn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			OutputStream outputStream = httpconn.getOutputStream();
			outputStream.write(message.getBytes()); 
			//send data
			
			outputStream.flush();
			outputStream.close();


			Logger2.d("SendPingBackTask", "response code: "
					+ httpconn.getResponseCode());
			// The raw code is returned and each caller decides success. The map task and the daily
			// wake-up need exactly 200, while the others accept any 2xx.
			result = httpconn.getResponseCode();
		} catch (Exception e) {
			Logger2.w("SendPingBackTask", "exception when send pingback!");
			e.printStackTrace();
			result = -1;
		} finally {
			if (httpconn != null) {
				httpconn.disconnect();
			}
		}

		return result;
	}

	static int sendMergedMap(Context ctx, HashMap<String, Object> sendHashMap, boolean useMiniServer) {
		int result = -1;

		// A null or empty map returns -1 with no post, so the common parameters are never sent on
		// their own.
		if (sendHashMap == null || sendHashMap.size() == 0) {
			return result;
		}

		Map<String, String> map = PingbackUtil.buildPingbackParams(ctx, useMiniServer);
		Set<Map.Entry<String, String>> entries = map.entrySet();
		for (Map.Entry<String, String> entry : entries) {
			String key = entry.getKey();
			String value = entry.getValue();
			if (!TextUtils.isEmpty(key)) {
				// Common parameters are written into the caller's map and overwrite any caller
				// value that has the same key.
				sendHashMap.put(key, value);
			}
		}

		result = postData(useMiniServer, sendHashMap);
		return result;
	}

	// 每天发送一次唤醒pingback
	public static void sendDayWakeUpPingback(Context ctx, String key, Object value) {
		Logger2.d("click notification", "--- sendDayWakeUpPingback ---");
		boolean inputMasterSwitch = SettingsUtils.isInputMasterSwitchOn(ctx);
		Logger2.d("click notification", "inputMasterSwitch = " + inputMasterSwitch);
		if (inputMasterSwitch) {
			if (SettingsUtils.isPingbackAllowed(ctx)) {
				Runnable task = new DayWakeUpPingbackRunnable(ctx, key, value);
				// The once-a-day check happens later, in DayWakeUpPingbackRunnable. A repeat call
				// on the same day still queues a task, which then sends nothing.
				AppUtils2.executeInBackground(task);
			}
		}
	}
}
