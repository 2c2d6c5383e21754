/*
 * Runs UserDictManager.clearUserDictFiles off the calling thread, then sends the handler a message
 * with the given what code and arg1 set to 1 on success or 0 on failure.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ClearUserDictThread extends Thread {
	private final Handler handler;
	private final int what;
	private final UserDictManager manager;

	ClearUserDictThread(UserDictManager manager, Handler handler, int what) {
		this.manager = manager;
		this.handler = handler;
		this.what = what;
	}

	public void run() {
		boolean isSucess = manager.clearUserDictFiles();
		Message msg = handler.obtainMessage(what);
		msg.arg1 = isSucess ? 1 : 0;
		handler.sendMessage(msg);
	}
}
