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
    
    WwwClickListener3(HotdictPageManager paramHotdictPageManager, NamedNodeMap attributes, String paramString) {
        this.manager = paramHotdictPageManager;
        this.attributes = attributes;
        this.label = paramString;
    }

    public void onClick(View paramView) {
        this.manager.handleDialogAction(this.attributes, "sogouime:action_www", this.label, null);
    }
}
