package unnamed;

import android.view.View;

/**
 * Forwards the action name fixed at creation to HotdictPageManager on every click; the clicked
 * view is ignored.
 */
class ActionNameClickListener implements View.OnClickListener {
	final HotdictPageManager dialog;
	final String actionName;

	ActionNameClickListener(HotdictPageManager paramHotdictPageManager,
			String paramString) {
		this.dialog = paramHotdictPageManager;
		this.actionName = paramString;
	}

	@Override
	public void onClick(View paramView) {
		this.dialog.openHotwordsFromText(this.actionName);
	}
}
