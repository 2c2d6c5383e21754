/*
 * Polls until the IME keyboard is visible, then opens its resize window. Each message, whatever
 * its what, removes queued what-7 messages. If the keyboard is not shown, a new what 7 goes to the
 * activity's handler 50 ms later.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.sogou.zui.SogouIMEKeyboardSettings;

public class KeyboardSettingsHandler extends Handler {

	final SogouIMEKeyboardSettings settings;
	
	public KeyboardSettingsHandler(final SogouIMEKeyboardSettings sogouIMEKeyboardSettings) {
		super();
		this.settings = sogouIMEKeyboardSettings;
	}

	@Override
	public void handleMessage(Message msg) {
		// Clearing queued 7s first means several starts collapse into a single pending poll.
		removeMessages(7);
		if (SogouIME.instance != null && SogouIME.instance.isKeyboardShown()) {
			SogouIME.instance.showKeyboardResizeWindow();
		} else {	
			// keep polling until the keyboard is shown
			SogouIMEKeyboardSettings.getHandler(settings).sendMessageDelayed(SogouIMEKeyboardSettings.getHandler(settings).obtainMessage(7), 50);
		}
	}

}
