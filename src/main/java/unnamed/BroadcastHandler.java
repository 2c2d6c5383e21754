package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class BroadcastHandler extends Handler {
	
	final PushManager2 manager;
	
	BroadcastHandler(PushManager2 manager) {
		this.manager = manager;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg == null)
			return;

		switch (msg.what) {
		case 0:
			if (this.manager.lastSendTime + 20L < System.currentTimeMillis()) {
				this.manager.lastSendTime = System.currentTimeMillis();
				Intent localIntent = (Intent) msg.obj;
				this.manager.context.sendBroadcast(localIntent);
			} else {
				Message localMessage = new Message();
				localMessage.what = 0;
				localMessage.obj = msg.obj;
				this.manager.sendHandler.sendMessageDelayed(localMessage, this.manager.lastSendTime + 20L - System.currentTimeMillis());
			}
		}
	}
}
