/*
 * Forwards a click on any view to the page manager's download handler, passing the node attributes
 * and value captured at construction and a null third argument.
 */
package unnamed;

import android.view.View;

import org.w3c.dom.NamedNodeMap;

class ActionLinkClickListener implements View.OnClickListener {
	final HotdictPageManager manager;
	final NamedNodeMap attributes;
	final String value;

	ActionLinkClickListener(HotdictPageManager manager,
			NamedNodeMap attributes, String value) {
		this.manager = manager;
		this.attributes = attributes;
		this.value = value;
	}

	@Override
	public void onClick(View view) {
		this.manager.handleDownloadAction(this.attributes, this.value, null);
	}
}
