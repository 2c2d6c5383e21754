/*
 * Forwards the stored text to the owner's openHotwordsFromText whenever the view is clicked,
 * without reading the view.
 */
package unnamed;

import android.view.View;

class ShowStringPressListener implements View.OnClickListener {
	final HotdictPageManager owner;
	final  private String value;

	ShowStringPressListener(HotdictPageManager manager, String text) {
		owner = manager;
		value = text;
	}

	public void onClick(View view) {
		owner.openHotwordsFromText(value);
	}
}
