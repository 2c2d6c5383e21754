/*
 * Timer task that asks the system InputMethodManager to show the soft keyboard for the given text
 * field. It then posts what 7 to the keyboard settings activity's handler 50 ms later. From there
 * the handler polls until the keyboard is shown and opens the resize window.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sohu.inputmethod.sogou.zui.SogouIMEKeyboardSettings;

import java.util.TimerTask;

public class ShowInputMethodTask extends TimerTask {
	
	final SogouIMEKeyboardSettings settings;
	final EditText text;
	
	public ShowInputMethodTask(final SogouIMEKeyboardSettings sogouIMEKeyboardSettings, final EditText editText) {
		super();
		this.settings = sogouIMEKeyboardSettings;
		this.text = editText;
	}

	@Override
	public void run() {
		SogouIMEKeyboardSettings.log("timer run!!!");
		// The activity is cast to Context to reach the system input method service.
		InputMethodManager imm = (InputMethodManager)((Context) settings).getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(text, 0);
		// Posting through the handler moves the follow-up off the timer thread onto the handler's
		// thread; the 50 ms delay gives the keyboard time to appear.
		SogouIMEKeyboardSettings.getHandler(settings).sendMessageDelayed(SogouIMEKeyboardSettings.getHandler(settings).obtainMessage(7),50);					
	}

}
