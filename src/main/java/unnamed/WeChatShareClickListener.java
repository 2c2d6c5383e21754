/*
 * Handles the ordinary share cell of that package: like WeChatFavoriteClickListener but with
 * fields qz and qY, sendToWeChat(0) and CONTACT_SCENE.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class WeChatShareClickListener implements View.OnClickListener {
	final ShareTargetAdapter adapter;
	WeChatShareClickListener(ShareTargetAdapter adapter) {
		this.adapter = adapter;
	}
    @Override
    public void onClick(View view) {
        if (adapter.controller.favoriteShared) {
            StatisticsData.getInstance(adapter.controller.activity).qz++;
        }
        if(adapter.controller.qxShared)
        {
            StatisticsData.getInstance(adapter.controller.activity).qY++;
        }
        // This handler never calls dismiss(), so the popup stays open; with no url and a null
        // wxApi the click only updates statistics.
        if (adapter.controller.url == null) { 
            if (adapter.controller.wxApi != null) {
            	adapter.controller.sendToWeChat(0);
            }
        } else {
        	adapter.controller.shareWebpage(SharePopup.CONTACT_SCENE);
        }
    }
}
