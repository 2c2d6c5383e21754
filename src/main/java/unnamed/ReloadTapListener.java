/*
 * On every click, hands the owner's openHotwordsList the string given at construction; the clicked
 * view plays no part.
 */
package unnamed;

import android.view.View;

class ReloadTapListener implements View.OnClickListener {
	final HotdictPageManager owner;
	final private String value;

	ReloadTapListener(HotdictPageManager manager, String text) {
		owner = manager;
		value = text;
	}

	public void onClick(View view) {
		owner.openHotwordsList(value);
	}
}
