/*
 * Wraps one key/value pair in a map and posts it through sendMergedMap at lowest thread priority,
 * with PingbackManager flagged as sending meanwhile.
 */
package unnamed;

import android.content.Context;
import android.os.Process;

import java.util.HashMap;

public class PingBackMapRunnable implements Runnable {
	private Context ctx;
	private PingBackCallback callback;
	private boolean useMiniServer;
	private boolean notifyFlag;
	private String key;
	private Object value;

	public PingBackMapRunnable(Context ctx, String key, Object value,
							   PingBackCallback callback, boolean useMiniServer, boolean notifyFlag) {
		this.ctx = ctx;
		this.callback = callback;
		this.useMiniServer = useMiniServer;
		this.notifyFlag = notifyFlag;
		this.key = key;
		this.value = value;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
		PingbackManager.getInstance().setSendingPingbacks(true);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put(key, value);
		int status = PingBackSender.sendMergedMap(ctx, params, useMiniServer);

		// Only an exact 200 counts here, unlike the 2xx range used by the JSON task. Other
		// statuses get no callback at all.
		if (status == 200) {
			if (callback != null) {
				callback.onSent(notifyFlag);
			}
			Logger2.i("SendPingBackTask", "send successful!");
		}
		PingbackManager.getInstance().setSendingPingbacks(false);
	}
}
