/*
 * Click listener that opens, through CellDictManager.openUrl, the URL held in a fixed string
 * resource.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.sogou.zui.R;

class ThirdActionClickListener implements View.OnClickListener {
	final CellDictManager owner;

	ThirdActionClickListener(CellDictManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.openUrl(owner.context.getString(R.string.third_action_click_listener_0a37));
	}
}
