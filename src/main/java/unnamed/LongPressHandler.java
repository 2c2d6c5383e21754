package unnamed;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.ui.EditViewContainer;

/**
 * Repeats a held key: backspace on the more-symbols bar (message 1), and on the edit panel
 * (message 0) the held arrow or delete button every 50 ms until the finger lifts.
 */
public class LongPressHandler extends Handler {
	final MoreSymbolBottomView owner;
	private EditViewContainer editView;

	LongPressHandler(MoreSymbolBottomView view)
	{
		super();
		owner = view;
	}

	public LongPressHandler(EditViewContainer view) {
		owner = null;
		editView = view;
	}

	@Override
	public void handleMessage(Message message) {
		switch(message.what){
			case 0:
				if (editView != null) {
					EditViewContainer.triggerLongPress(editView);
					sendMessageDelayed(Message.obtain(this, 0), 50);
				}
				break;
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
