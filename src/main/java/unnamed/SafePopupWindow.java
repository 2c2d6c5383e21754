/*
 * A PopupWindow whose dismiss, update and showAtLocation print and swallow any exception instead
 * of passing it to the caller.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class SafePopupWindow extends PopupWindow {
	public SafePopupWindow(Context context) {
		super(context);
	}
	
	public SafePopupWindow(View contentView, int width, int height) {
		super(contentView, width, height);
	}
	
	public SafePopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}	
	@Override
	public void dismiss() {
		try {
			super.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void update(int x, int y, int width, int height, boolean force) {
		try {
			super.update(x, y, width, height, force);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		try {
			// Showing needs a live window token on the parent; with a null parent, no token or a
			// dead binder the call returns silently and the popup stays hidden.
			if (parent != null && parent.getWindowToken() != null 
					&& parent.getWindowToken().isBinderAlive()) {
				super.showAtLocation(parent, gravity, x, y);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
