/*
 * Click listener that dismisses its SharePopup; bindOverlayClick attaches it to the overlay view.
 */
package unnamed;

import android.view.View;

class OverlayCloseListener implements View.OnClickListener{
	final SharePopup popup;
	
	OverlayCloseListener(SharePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
