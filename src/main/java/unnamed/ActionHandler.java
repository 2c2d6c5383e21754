/*
 * Handler that turns numeric message codes into registering or unregistering itself with the
 * owner's dispatcher and asking the owner to schedule a retry. The no-argument Handler constructor
 * binds to the current thread's Looper and fails without one, so attach builds it directly only
 * when a Looper exists and otherwise starts a thread running ReadyRunnable.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ActionHandler extends Handler {
	private QuickLoginManager owner;
	
	private MessageDispatcher dispatcher;
	
	protected ActionHandler(QuickLoginManager owner) {
		this.owner = owner;
		this.dispatcher = owner.getAuthHelper();
		owner.setRetryHost(this);
	}
	
	public static void attach(QuickLoginManager owner) {
		if (Looper.myLooper() == null) {
			new Thread(new ReadyRunnable(owner)).start();
		} else {
			new ActionHandler(owner);
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 20:
			dispatcher.unregister(this);
			owner.scheduleRetry();
			break;
			
		case 21:
			dispatcher.register(this);
			break;
			
		// Codes 22 and 24 re-post 20, so they reach the unregister-then-retry path one loop pass
		// later.
		case 22:
		case 24:
			sendEmptyMessage(20);
			break;
			
		case 23:
			owner.scheduleRetry();
			break;
			
		// Removes queued 20, 22, 23 and 24 so no pending unregister or retry step runs afterwards;
		// a queued 21 is left in place.
		case 9999:
			dispatcher.clear();
			owner.sendUiMessage(37);
			removeMessages(23);
			removeMessages(22);
			removeMessages(24);
			removeMessages(20);
			break;
			
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
