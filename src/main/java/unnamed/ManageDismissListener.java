/*
 * Runs when the manage activity's popup is dismissed: it clears the popup-showing and add-mode
 * flags, tells the static IME instance the panel closed if one exists, and finally hides the
 * activity's background.
 */
package unnamed;

import android.widget.PopupWindow;

import com.sohu.inputmethod.shortcutphrase.ShortcutPhrasesManageActivity;
import com.sohu.inputmethod.sogou.zui.SogouIME;

public class ManageDismissListener implements PopupWindow.OnDismissListener {

	@Override
	public void onDismiss() {
		ShortcutPhrasesManageActivity.setPopupShowing(activity,false);
		ShortcutPhrasesManageActivity.setAddMode(activity,false);
		if(SogouIME.instance != null) {
			SogouIME.instance.onPanelClosed();
		}
		ShortcutPhrasesManageActivity.hideBackground(activity);
	}
    final ShortcutPhrasesManageActivity activity;

    public ManageDismissListener(ShortcutPhrasesManageActivity shortcutphrasesmanageactivity) {
		super();
        activity = shortcutphrasesmanageactivity;
	}
}
