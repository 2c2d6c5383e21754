/*
 * Turns a click into a web dialog action on the manager. It passes the attribute map and label
 * captured at construction, the web action key, and null as the last argument.
 */
package unnamed;

import android.view.View;

import org.w3c.dom.NamedNodeMap;

/**
 * 网址动作的点击
 * 
 * 
 */
class WwwClickListener3 implements View.OnClickListener {

    final HotdictPageManager manager;
    final NamedNodeMap attributes;
    final String label;
    
    WwwClickListener3(HotdictPageManager manager, NamedNodeMap attributes, String label) {
        this.manager = manager;
        this.attributes = attributes;
        this.label = label;
    }

    public void onClick(View view) {
        this.manager.handleDialogAction(this.attributes, "sogouime:action_www", this.label, null);
    }
}
