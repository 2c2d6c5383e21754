package unnamed;

import android.view.View;

import org.w3c.dom.NamedNodeMap;

/**
 * On click, passes the attributes and value captured at creation to HotdictPageManager, with null
 * as the fourth argument.
 */
class ActionLinkClickListener implements View.OnClickListener {
	final HotdictPageManager dialog;
	final NamedNodeMap attributes;
	final String value;

	ActionLinkClickListener(HotdictPageManager paramHotdictPageManager,
			NamedNodeMap paramNamedNodeMap, String paramString) {
		this.dialog = paramHotdictPageManager;
		this.attributes = paramNamedNodeMap;
		this.value = paramString;
	}

	@Override
	public void onClick(View paramView) {
		this.dialog.handleDownloadAction(this.attributes, this.value, null);
	}
}
