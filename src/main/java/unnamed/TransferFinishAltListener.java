/*
 * Acts only when a transfer finishes. If the two arguments of onFinishTransfer are equal, it posts
 * code 108 with the stored string to the owner's handler. Start and progress calls do nothing.
 */
package unnamed;

import android.os.Message;

class TransferFinishAltListener implements TransferListener {
	final HotdictPageManager owner;
	final private String value;

	TransferFinishAltListener(HotdictPageManager manager, String text) {
		owner = manager;
		value = text;
	}

	public void onFinishTransfer(int i, int j) {
		if (i == j) {
			Message message = owner.handler.obtainMessage();
			message.what = 108;
			message.obj = value;
			owner.handler.sendMessage(message);
		}
	}

	public void onStartTransfer(int i) {
	}

	public void onTransfer(int i, int j) {
	}
}
