package unnamed;

import android.view.View;

/**
 * 关闭广告模式后打开页面
 *
 */
class ClearFlagClickListener implements View.OnClickListener {

    final HotdictPageManager manager;
    final String htmlPage;

    ClearFlagClickListener(HotdictPageManager paramHotdictPageManager, String paramString) {
        this.manager = paramHotdictPageManager;
        this.htmlPage = paramString;
    }

    public void onClick(View paramView) {
        this.manager.adMode = false;
        this.manager.openInsideHotwords(this.htmlPage);
    }

}
