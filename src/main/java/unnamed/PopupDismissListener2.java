/*
 * When a popup closes, hides the shared input method window if it exists and is showing, then
 * calls the activity's onPopupDismissed, in that order.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evrovan.theme.SogouThemeActivity;
import com.sohu.inputmethod.sogou.zui.SogouIME;

public class PopupDismissListener2 implements PopupWindow.OnDismissListener {

	final SogouThemeActivity activity;

	public PopupDismissListener2(SogouThemeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onDismiss() {

		if (null != SogouIME.instance && SogouIME.instance.isInputViewShown()) {
			SogouIME.instance.requestHideSelf(0);
		}
		activity.onPopupDismissed();
	}

}
