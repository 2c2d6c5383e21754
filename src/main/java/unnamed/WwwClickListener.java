package unnamed;

import android.view.View;

import org.w3c.dom.NamedNodeMap;

/**
 * On click, runs the www action with the attributes and value captured at creation, passing null
 * as the last argument.
 */
class WwwClickListener implements View.OnClickListener {
	final HotdictPageManager dialog;
	final NamedNodeMap attributes;
	final String value;

	WwwClickListener(HotdictPageManager paramHotdictPageManager,
			NamedNodeMap paramNamedNodeMap, String paramString) {
		this.dialog = paramHotdictPageManager;
		this.attributes = paramNamedNodeMap;
		this.value = paramString;
	}

	@Override
	public void onClick(View paramView) {
		this.dialog
				.handleDialogAction(this.attributes, "sogouime:action_www",
						this.value, null);
	}
}
