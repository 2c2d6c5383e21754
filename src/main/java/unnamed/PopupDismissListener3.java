/*
 * Popup dismiss listener that hides the input method window if it is showing, then closes the
 * activity's input popup.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evrovan.theme.ThemePreviewActivity;
import com.sohu.inputmethod.sogou.zui.SogouIME;

public class PopupDismissListener3 implements PopupWindow.OnDismissListener
{
	final ThemePreviewActivity activity;
	
	public PopupDismissListener3(ThemePreviewActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onDismiss()
	{
		// The null check covers the case where no input method instance exists yet.
		if(SogouIME.instance != null && SogouIME.instance.isInputViewShown())
		{
			SogouIME.instance.requestHideSelf(0);
		}
		activity.dismissInputPopup();
	}
}
