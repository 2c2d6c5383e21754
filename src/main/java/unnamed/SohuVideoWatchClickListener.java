/*
 * Passes each click to the owner's handleDialogAction with the video action key, the stored
 * attributes and url, and a null stat code.
 */
package unnamed;

import android.view.View;

import org.w3c.dom.NamedNodeMap;

//视频观看
class SohuVideoWatchClickListener implements View.OnClickListener {
	final HotdictPageManager owner;
	final private NamedNodeMap attrs;
	final private String url;

	SohuVideoWatchClickListener(HotdictPageManager manager, NamedNodeMap nodeMap, String link)
	{
		owner = manager;
		attrs = nodeMap;
		url = link;
	}

	public void onClick(View view)
	{
		owner.handleDialogAction(attrs, "sogouime:action_sohuvideo", url, null);
	}
}
