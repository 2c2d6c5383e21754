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

    ActionClickListener(HotdictPageManager paramHotdictPageManager, NamedNodeMap paramNamedNodeMap,
            String paramString) {
        this.manager =  paramHotdictPageManager;
        this.attributes = paramNamedNodeMap;
        this.label = paramString;
    }

    public void onClick(View paramView) {
        this.manager.handleDownloadAction(this.attributes, this.label, null);
    }

}
