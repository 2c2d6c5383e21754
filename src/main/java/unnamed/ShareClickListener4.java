/*
 * Handles the share button of a suggest row. It fills the panel's ShareHelper with the item's
 * name, label and address, default thumbnail and URL, then picks a route from the host package
 * name. For the two package names it checks, it shares directly, bumps a usage counter and sends
 * stats message 4. For any other host it opens the share popup over the anchor view, and only when
 * an anchor is set.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

class ShareClickListener4 implements View.OnClickListener {
    final SuggestListAdapter owner;
    final PoiResult item;

    ShareClickListener4(SuggestListAdapter owner, PoiResult item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        if (owner.owner.popup != null) {
            owner.owner.popup.setType(0);
            owner.owner.popup.setTitle(item.name3);
            owner.owner.popup.setDescription(item.label + " " + item.address);
            owner.owner.popup.setUseDefaultThumb(true);
            owner.owner.popup.setUrl(item.url);
            if ("com.tencent.mobileqq".equals(owner.owner.packageName)) {
                owner.owner.popup.shareViaTransfer();
                // The counter is chosen by the panel's source: "input" bumps ti, "input3" bumps
                // tF, and any other source bumps neither.
                if ("input".equals(owner.owner.source)) {
                    StatisticsData.getInstance(owner.owner.context).ti++;
                } else if ("input3".equals(owner.owner.source)) {
                    StatisticsData.getInstance(owner.owner.context).tF++;
                }
                if (SogouIME.instance != null) {
                    SogouIME.instance.sendStatsMessage(4);
                }
            } else if ("com.tencent.mm".equals(owner.owner.packageName)) {
                owner.owner.popup.shareToWeChat(0);
                if ("input".equals(owner.owner.source)) {
                    StatisticsData.getInstance(owner.owner.context).ti++;
                } else if ("input3".equals(owner.owner.source)) {
                    StatisticsData.getInstance(owner.owner.context).tF++;
                }
                if (SogouIME.instance != null) {
                    SogouIME.instance.sendStatsMessage(4);
                }
            } else if (owner.owner.anchorView != null) {
                PopupWindow popupWindow = owner.owner.popup.getPopup();
                if (popupWindow != null) {
                    // Unlike the direct routes, the popup route passes the host package name as
                    // the source URL.
                    owner.owner.popup.setSourceUrl(owner.owner.packageName);
                    int[] location = new int[2];
                    owner.owner.anchorView.getLocationInWindow(location);
                    // The popup's bottom lines up with the anchor's bottom. For example, anchor
                    // top 800 and height 300 with popup height 200 give a popup top of 900.
                    popupWindow.showAtLocation(owner.owner.anchorView, 51, 0, (location[1] + owner.owner.anchorView.getHeight()) - popupWindow.getHeight());
                }
            }
        }
    }
}
