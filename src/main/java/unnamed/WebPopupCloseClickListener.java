/*
 * Close-button handler for a web popup: logs the click, reports a PingBackTipClose event with the
 * popup's config item, then finishes the popup, so the report goes out before the popup closes.
 */
package unnamed;

import android.view.View;

import sogou.mobile.explorer.hotwords.webpopup.WebPopupActivity;

public class WebPopupCloseClickListener implements View.OnClickListener {
    final WebPopupActivity mActivity;
    public WebPopupCloseClickListener(WebPopupActivity activity){
        this.mActivity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger2.error("WebPopup", "close button click");
        ShortcutHelper.reportEvent(WebPopupActivity.getContext(mActivity), "PingBackTipClose",WebPopupActivity.getConfigItem(mActivity));
        WebPopupActivity.finishPopup(mActivity);
    }
}
