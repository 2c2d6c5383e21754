/*
 * Accept-button handler for a web popup. When the config item has a name and shortcut URL, it adds
 * a shortcut, saves the app id, marks the item as promoted, turns on its messages, reports the
 * click and closes the popup.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import sogou.mobile.explorer.hotwords.webpopup.WebPopupActivity;

public class WebPopupPositiveClickListener implements View.OnClickListener {

    final WebPopupActivity mActivity;

    public WebPopupPositiveClickListener(WebPopupActivity mActivity){
        this.mActivity = mActivity;
    }

    @Override
    public void onClick(View view) {
        Logger2.error("WebPopup", "positive button click");
        try{
            // TextUtils.isEmpty treats null and "" alike, so a missing name or shortcut URL just
            // closes the popup with nothing saved or reported.
            if(TextUtils.isEmpty(WebPopupActivity.getConfigItem(mActivity).name) || TextUtils.isEmpty(WebPopupActivity.getConfigItem(mActivity).shortcut_url)){
                WebPopupActivity.finishPopup(mActivity);
                return;
            }
            Bitmap bmp = WebPopupActivity.getConfigItem(mActivity).getLogoBitmap();
            if(bmp == null){
                ShortcutHelper.addShortcut(WebPopupActivity.getContext(mActivity), null, WebPopupActivity.getConfigItem(mActivity).name, WebPopupActivity.getConfigItem(mActivity).id, WebPopupActivity.getConfigItem(mActivity).shortcut_url, true);
            }else{
                ShortcutHelper.addShortcut(WebPopupActivity.getContext(mActivity), bmp, WebPopupActivity.getConfigItem(mActivity).name, WebPopupActivity.getConfigItem(mActivity).id, WebPopupActivity.getConfigItem(mActivity).shortcut_url, true);
            }
            // The shortcut is added before the id is saved and messages are enabled, so an
            // exception from addShortcut skips every later step.
            PushNotifier.getInstance(WebPopupActivity.getContext(mActivity)).saveAppId(WebPopupActivity.getContext(mActivity),WebPopupActivity.getConfigItem(mActivity).id);
            ShortcutHelper.markPromotedBefore(WebPopupActivity.getContext(mActivity),WebPopupActivity.getConfigItem(mActivity));
            PushSwitch.setAcceptMsg(WebPopupActivity.getContext(mActivity),WebPopupActivity.getConfigItem(mActivity).id,true);
            //ping back
            ShortcutHelper.reportEvent(WebPopupActivity.getContext(mActivity), "PingBackTipClick", WebPopupActivity.getConfigItem(mActivity));
            
            //close popup
            WebPopupActivity.finishPopup(mActivity);
        }catch(Exception e){
            // Any exception, including one from a null config item, is logged, and the popup is
            // still closed.
            Logger2.error("WebPopup", "click exception : " + e.getMessage());
            WebPopupActivity.finishPopup(mActivity);
            return;
        }
    }
}
