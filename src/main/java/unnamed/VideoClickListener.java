package unnamed;

import android.view.View;

import org.w3c.dom.NamedNodeMap;

/**
 * 搜狐视频动作的点击
 * 
 */

class VideoClickListener implements View.OnClickListener {

    final HotdictPageManager manager;
    final NamedNodeMap attributes;
    final String label;
    
    VideoClickListener(HotdictPageManager paramHotdictPageManager, NamedNodeMap paramNamedNodeMap, String paramString){
        this.manager = paramHotdictPageManager;
        this.attributes = paramNamedNodeMap;
        this.label = paramString;
    }

    public void onClick(View paramView) {
        this.manager.handleDialogAction(this.attributes, "sogouime:action_sohuvideo", this.label, null);
    }
}
