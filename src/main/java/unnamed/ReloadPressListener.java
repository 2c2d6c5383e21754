/*
 * Passes the string stored at construction to the owner's openHotwordsList on every click; the
 * view itself is unused.
 */
package unnamed;

import android.view.View;

class ReloadPressListener implements View.OnClickListener {
	final HotdictPageManager owner;
	final private String value;

	ReloadPressListener(HotdictPageManager manager, String text) {
		owner = manager;
		value = text;
	}

	public void onClick(View view) {
		owner.openHotwordsList(value);
	}
}
