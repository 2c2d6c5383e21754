/*
 * Forwards each click to the owner's openHotwordsList with the string captured at construction,
 * ignoring the clicked view.
 */
package unnamed;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final HotdictPageManager owner;
	final private String value;

	ReloadClickListener(HotdictPageManager manager, String text) {
		owner = manager;
		value = text;
	}

	public void onClick(View view) {
		owner.openHotwordsList(value);
	}
}
