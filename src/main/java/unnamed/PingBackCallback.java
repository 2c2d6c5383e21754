package unnamed;

import android.content.Context;

import org.json.JSONArray;

//回调接口，在发送pingback结束后调用。
public interface PingBackCallback {	
	/**
	 * 发送成功后触发。
	 */
	public void onSent(boolean useMiniServer);

	/**
	 *发送失败后触发。
	 */
	public void onJsonSendFailed(Context ctx, JSONArray jsonArray, boolean useMiniServer);
}
