package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sohu.inputmethod.sogou.zui.SogouIME;

class LongPressHandler extends Handler {
	final MoreSymbolBottomView owner;

	LongPressHandler(MoreSymbolBottomView view)
	{
		super();
		owner = view;
	}

	@Override
	public void handleMessage(Message message) {
		switch(message.what){
			case 1: {
				Log.d("debug", "MSG_LONGPRESS received");
				Log.d("debug", "MSG_LONGPRESS action");
				SogouIME.instance.playKeySoundForCode(0);
				// -5: backspace key code, repeated while held
				SogouIME.instance.onKeyEvent(-5, null, false, 0, 0);
				this.sendMessageDelayed(Message.obtain(this, 1), 50);
				break;
			}
			default:
				break;
		}
	}
}
