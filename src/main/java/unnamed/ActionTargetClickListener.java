package unnamed;

import android.view.View;

/**
 * Forwards the action name fixed at creation to HotdictPageManager on every click.
 */
class ActionTargetClickListener implements View.OnClickListener {
	final HotdictPageManager dialog;
	final String actionName;

	ActionTargetClickListener(HotdictPageManager paramHotdictPageManager,
			String paramString) {
		this.dialog = paramHotdictPageManager;
		this.actionName = paramString;
	}

	@Override
	public void onClick(View paramView) {
		this.dialog.openHotwordsList(this.actionName);
	}
}
