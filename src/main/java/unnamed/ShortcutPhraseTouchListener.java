/*
 * Touch handler that closes ShortcutPhrasesManageActivity's edit popup on any touch event. It
 * returns true, consuming the event so the touched view does nothing further with it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.sohu.inputmethod.shortcutphrase.ShortcutPhrasesManageActivity;

public class ShortcutPhraseTouchListener implements View.OnTouchListener {
	final ShortcutPhrasesManageActivity activity;

	public ShortcutPhraseTouchListener(ShortcutPhrasesManageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		ShortcutPhrasesManageActivity.closeEditPopup(activity);
		return true;
	}
}
