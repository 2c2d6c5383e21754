/*
 * Click listener that opens, through CellDictManager.openUrl, the URL held in a fixed string
 * resource.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.sogou.R;

class FourthActionClickListener implements View.OnClickListener {
	final CellDictManager owner;

	FourthActionClickListener(CellDictManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openUrl(owner.context.getString(R.string.fourth_action_click_listener_0a3a));
	}
}
