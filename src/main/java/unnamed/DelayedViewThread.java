/*
 * Builds the view for a pending message on its own thread and replaces message.obj with that view.
 * It then posts the message to the owner's handler after 500 ms.
 */
package unnamed;

import android.os.Message;
import android.view.View;

//将message转化为view
class DelayedViewThread extends Thread {

	final HotdictPageManager owner;
	final private Message message;

	DelayedViewThread(HotdictPageManager manager, Message pendingMessage) {
		owner = manager;
		message = pendingMessage;
	}

	public void run() {
		View view = owner.createViewForMessage(message);
		message.obj = view;
		owner.handler.sendMessageDelayed(message, 500L);
	}
}
