/*
 * Handles the favorite cell: bumps StatisticsData fields qA and qZ per the controller's two flags,
 * then sends through sendToWeChat(1) when url is null or shareWebpage with MOMENT_SCENE otherwise,
 * and dismisses the popup.
 */
package unnamed;

import android.view.View;

import com.sohu.inputmethod.settings.internet.StatisticsData;

class WeChatFavoriteClickListener implements View.OnClickListener {
	final ShareTargetAdapter adapter;
	WeChatFavoriteClickListener(ShareTargetAdapter adapter) {
		this.adapter = adapter;
	}
    @Override
    public void onClick(View view) {
        if (adapter.controller.favoriteShared) {
            StatisticsData.getInstance(adapter.controller.activity).qA++;
        }
        if(adapter.controller.qxShared)
        {
            StatisticsData.getInstance(adapter.controller.activity).qZ++;
        }    
        // With no url and a null wxApi nothing is sent, but the popup is still dismissed.
        if (adapter.controller.url == null) { 
            if (adapter.controller.wxApi != null) {
            	adapter.controller.sendToWeChat(1);
            }
        } else {
        	adapter.controller.shareWebpage(SharePopup.MOMENT_SCENE);
        }
        adapter.controller.dismiss();
    }

}
