/*
 * On click, asks the manager to open the hotwords list at the URL given at construction; the
 * clicked view is not used.
 */
package unnamed;

import android.view.View;

/**
 * 点击后打开给定的地址
 * 
 * 
 */
class ReloadClickListener2 implements View.OnClickListener {

    final HotdictPageManager manager;
    final String url;
    
    ReloadClickListener2(HotdictPageManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    public void onClick(View view) {
        this.manager.openHotwordsList(this.url);
    }
}
