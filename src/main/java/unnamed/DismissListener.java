/*
 * Closes the helper's share popup when the cancel button it is attached to is clicked.
 */
package unnamed;

import android.view.View;

class DismissListener implements View.OnClickListener {
	
	final ShareHelper helper;
	
	DismissListener(ShareHelper helper) {
		this.helper = helper;
	}

	@Override
	public void onClick(View v) {
		helper.dismiss();
	}

}
