/*
 * On click, passes the action name stored at construction to the page manager's openHotwordsList;
 * the clicked view is ignored.
 */
package unnamed;

import android.view.View;

class ActionTargetClickListener implements View.OnClickListener {
	final HotdictPageManager manager;
	final String actionName;

	ActionTargetClickListener(HotdictPageManager manager,
			String actionName) {
		this.manager = manager;
		this.actionName = actionName;
	}

	@Override
	public void onClick(View view) {
		this.manager.openHotwordsList(this.actionName);
	}
}
