/*
 * Each click calls the owner's openHotwordsFromText with the text stored at construction; the view
 * argument is not used.
 */
package unnamed;

import android.view.View;

class ShowStringClickListener implements View.OnClickListener {
	final  HotdictPageManager  owner;
	final private String value;

	ShowStringClickListener(HotdictPageManager manager, String text)
	{
		owner = manager;
		value = text;
	}

	public void onClick(View v)
	{
		owner.openHotwordsFromText(value);
	}
}
