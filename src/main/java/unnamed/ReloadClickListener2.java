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
    
    ReloadClickListener2(HotdictPageManager paramHotdictPageManager, String paramString) {
        this.manager = paramHotdictPageManager;
        this.url = paramString;
    }

    public void onClick(View paramView) {
        this.manager.openHotwordsList(this.url);
    }
}
