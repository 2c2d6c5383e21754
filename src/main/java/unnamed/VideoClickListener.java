/*
 * Turns a click into a video dialog action on the manager. It passes the attribute map and label
 * captured at construction, the video action key, and null as the last argument.
 */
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
    
    VideoClickListener(HotdictPageManager manager, NamedNodeMap attributes, String label){
        this.manager = manager;
        this.attributes = attributes;
        this.label = label;
    }

    public void onClick(View view) {
        this.manager.handleDialogAction(this.attributes, "sogouime:action_sohuvideo", this.label, null);
    }
}
