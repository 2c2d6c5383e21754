/*
 * On message code -1, clears the owner's pressed and hover indexes and refreshes it, but only
 * while it is visible. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ResetHandler extends Handler {
	final FunctionCandidateView owner;

	ResetHandler(FunctionCandidateView owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			if (owner.visible) {
				owner.pressedIndex = -1;
				owner.hoverIndex = -1;
				owner.refresh();
			}
			break;
		}
	}
}
