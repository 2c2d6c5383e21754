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
				Intent intent = (Intent) msg.obj;
				this.manager.context.sendBroadcast(intent);
			} else {
				Message delayed = new Message();
				delayed.what = 0;
				delayed.obj = msg.obj;
				this.manager.sendHandler.sendMessageDelayed(delayed, this.manager.lastSendTime + 20L - System.currentTimeMillis());
			}
		}
	}
}
