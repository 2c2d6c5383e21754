/*
 * Passes a click to the owner's handleDialogAction with the video action key, the stored
 * attributes and url, and a null stat code. The clicked view is not used.
 */
package unnamed;

import android.view.View;

import org.w3c.dom.NamedNodeMap;

//视频打开
class SohuVideoOpenClickListener implements View.OnClickListener
{
    final HotdictPageManager owner;
    final NamedNodeMap attrs;
    final String url;

    SohuVideoOpenClickListener(HotdictPageManager manager, NamedNodeMap nodeMap, String link)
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
