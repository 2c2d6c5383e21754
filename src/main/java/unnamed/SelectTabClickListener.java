/*
 * Switches the owner to another tab. It clears adMode, takes the title from the view's tag, which
 * must be a String, and stores the url. It then runs a TickTask after 100 ms on a new Timer.
 */
package unnamed;

import android.view.View;

import java.util.Timer;

class SelectTabClickListener implements View.OnClickListener {
	final HotdictPageManager owner;
	final private String value;

	SelectTabClickListener(HotdictPageManager manager, String text) {
		owner = manager;
		value = text;
	}

	public void onClick(View view) {
		owner.adMode = false;
		owner.hotdictTitle = (String) view.getTag();
		owner.hotdictUrl = value;
		(new Timer()).schedule(new TickTask(owner), 100L);
	}
}
