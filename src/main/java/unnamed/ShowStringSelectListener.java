/*
 * Calls the owner's openHotwordsFromText with the text kept from construction on every click,
 * whatever view fired it.
 */
package unnamed;

import android.view.View;

class ShowStringSelectListener implements View.OnClickListener {
	final HotdictPageManager owner;
	final private String value;

	ShowStringSelectListener(HotdictPageManager manager, String text) {
		owner = manager;
		value = text;
	}

	public void onClick(View view) {
		owner.openHotwordsFromText(value);
	}
}
