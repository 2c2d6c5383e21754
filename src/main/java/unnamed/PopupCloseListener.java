/*
 * Click listener that dismisses its SharePopup; createPopup attaches it to the close button.
 */
package unnamed;

import android.view.View;

class PopupCloseListener implements View.OnClickListener{
	
    final SharePopup popup;
    
    PopupCloseListener(SharePopup popup) {
    	this.popup = popup;
    }

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
