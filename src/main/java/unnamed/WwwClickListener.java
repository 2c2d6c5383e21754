/*
 * Forwards a click to the page manager's dialog handler with the action string
 * sogouime:action_www, the attributes and value given at construction, and a null last argument.
 */
package unnamed;

import android.view.View;

import org.w3c.dom.NamedNodeMap;

class WwwClickListener implements View.OnClickListener {
	final HotdictPageManager manager;
	final NamedNodeMap attributes;
	final String value;

	WwwClickListener(HotdictPageManager manager,
			NamedNodeMap attributes, String value) {
		this.manager = manager;
		this.attributes = attributes;
		this.value = value;
	}

	@Override
	public void onClick(View view) {
		this.manager
				.handleDialogAction(this.attributes, "sogouime:action_www",
						this.value, null);
	}
}
