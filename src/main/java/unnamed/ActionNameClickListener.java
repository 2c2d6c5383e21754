/*
 * On click, passes the action name stored at construction to the page manager's
 * openHotwordsFromText; the clicked view is ignored.
 */
package unnamed;

import android.view.View;

class ActionNameClickListener implements View.OnClickListener {
	final HotdictPageManager manager;
	final String actionName;

	ActionNameClickListener(HotdictPageManager manager,
			String actionName) {
		this.manager = manager;
		this.actionName = actionName;
	}

	@Override
	public void onClick(View view) {
		this.manager.openHotwordsFromText(this.actionName);
	}
}
