/*
 * Turns a click into a share dialog action on the manager. It passes the attribute map and label
 * captured at construction, the share action key, and null as the last argument.
 */
package unnamed;

import android.view.View;

import org.w3c.dom.NamedNodeMap;

/**
 * 分享动作的点击
 *
 */

class ShareClickListener8 implements View.OnClickListener {

    final HotdictPageManager manager;
    final NamedNodeMap attributes;
    final String label;
    
    ShareClickListener8(HotdictPageManager manager, NamedNodeMap attributes, String label) {
        this.manager = manager;
        this.attributes = attributes;
        this.label = label;
    }

    public void onClick(View view) {
        
        this.manager.handleDialogAction(this.attributes, "sogouime:action_share", this.label, null);
    }

}
