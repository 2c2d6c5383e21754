/*
 * Close-button listener for the hotwords popup. It closes the popup, then sends a
 * PingbackReciPopupCancel pingback carrying the current hotword item's id.
 */
package unnamed;

import android.view.View;

import sogou.mobile.explorer.hotwords.hotwordsList.HotwordsListPopupActivity;

public class PopupCloseClickListener implements View.OnClickListener {

    final HotwordsListPopupActivity activity;

    public PopupCloseClickListener(HotwordsListPopupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Logger2.debug("hotwords list", "hotwords list popup close click");
        HotwordsListPopupActivity.closePopup(this.activity);
        // The item is read after closePopup, so it must still be available once the popup is
        // closed.
        HotwordsPingbackManager.getInstance().sendPingback(HotwordsListPopupActivity.getContext(this.activity), "PingbackReciPopupCancel", HotwordsListPopupActivity.getHotwordItem(this.activity).id);
    }
}
