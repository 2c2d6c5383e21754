/*
 * Releases the emoji popup when the watched popup window is dismissed, doing nothing if no emoji
 * popup exists.
 */
package unnamed;

import android.widget.PopupWindow;

import com.sohu.inputmethod.sogou.zui.SogouIME;

public class PopupDismissListener implements PopupWindow.OnDismissListener {
	final SogouIME ime;

	public PopupDismissListener(SogouIME service) {
		ime = service;
	}

	@Override
	public void onDismiss() {
		if (SogouIME.emojiPopup(ime) != null)
			SogouIME.emojiPopup(ime).release(); 
	}

}
