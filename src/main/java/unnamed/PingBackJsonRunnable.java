/*
 * Posts a JSONArray of pingback records through sendMergedJson at lowest thread priority, with
 * PingbackManager marked as sending for the duration.
 */
package unnamed;

import android.content.Context;
import android.os.Process;

import org.json.JSONArray;

public class PingBackJsonRunnable implements Runnable {
	private Context ctx;
	private JSONArray jsonArray;
	private PingBackCallback callback;
	private boolean useMiniServer;
	private boolean notifyFlag;

	public PingBackJsonRunnable(Context ctx, JSONArray jsonArray,
	                            PingBackCallback callback, boolean useMiniServer, boolean notifyFlag) {
		this.ctx = ctx;
		this.jsonArray = jsonArray;
		this.callback = callback;
		this.useMiniServer = useMiniServer;
		this.notifyFlag = notifyFlag;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
		PingbackManager.getInstance().setSendingPingbacks(true);
		// A null or empty array returns -1 without a network call, which counts as a failure
		// below.
		int status = PingBackSender.sendMergedJson(ctx, jsonArray, useMiniServer);

		if (PingBackSender.isSuccessCode(status)) {
			Logger2.i("SendPingBackTask", "send successful!");
		} else if (callback != null) {
			Logger2.i("SendPingBackTask", "send failure !");
			// On failure the same array and notifyFlag go back to the caller, which can keep or
			// resend the records. With a null callback a failure passes unreported.
			callback.onJsonSendFailed(ctx, jsonArray, notifyFlag);
		}
		PingbackManager.getInstance().setSendingPingbacks(false);

	}
}
