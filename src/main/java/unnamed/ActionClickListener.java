/*
 * Passes a click on a download item to the manager's download handling. It sends the attribute map
 * and label captured at construction, and always passes null as the third argument.
 */
package unnamed;

import android.view.View;

import org.w3c.dom.NamedNodeMap;

/**
 * 下载动作的点击
 * 
 */
class ActionClickListener implements View.OnClickListener {

    final HotdictPageManager manager;
    final NamedNodeMap attributes;
    final String label;

    ActionClickListener(HotdictPageManager manager, NamedNodeMap attributes,
            String label) {
        this.manager =  manager;
        this.attributes = attributes;
        this.label = label;
    }

    public void onClick(View view) {
        this.manager.handleDownloadAction(this.attributes, this.label, null);
    }

}
