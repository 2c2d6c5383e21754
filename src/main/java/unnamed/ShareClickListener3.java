/*
 * Share click handler for a ResultListAdapter2 row: it loads the item's name, summary and url into
 * the panel's ShareHelper, then picks a share path from the panel's package name. Nothing happens
 * when the panel has no callback.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

class ShareClickListener3 implements View.OnClickListener {
    final ResultListAdapter2 adapter;
    final SummaryItem item;

    ShareClickListener3(ResultListAdapter2 adapter2, SummaryItem summaryItem) {
        this.adapter = adapter2;
        this.item = summaryItem;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.panel.callback != null) {
            this.adapter.panel.callback.setType(0);
            this.adapter.panel.callback.setTitle(this.item.name);
            this.adapter.panel.callback.setDescription(this.item.summary);
            this.adapter.panel.callback.setUrl(this.item.url);
            // Each of the two literal package names gets a direct share call, a share count for
            // source "input" or "input3", and stats message 4. Any other name falls to the popup
            // path, which counts nothing.
            if ("com.tencent.mobileqq".equals(this.adapter.panel.packageName)) {
                this.adapter.panel.callback.shareViaTransfer();
                if ("input".equals(this.adapter.panel.source)) {
                    StatisticsData.getInstance(this.adapter.panel.context).inputShareClickCount++;
                } else if ("input3".equals(this.adapter.panel.source)) {
                    StatisticsData.getInstance(this.adapter.panel.context).input3ShareClickCount++;
                }
                if (SogouIME.instance != null) {
                    SogouIME.instance.sendStatsMessage(4);
                }
            } else if ("com.tencent.mm".equals(this.adapter.panel.packageName)) {
                this.adapter.panel.callback.shareToWeChat(0);
                if ("input".equals(this.adapter.panel.source)) {
                    StatisticsData.getInstance(this.adapter.panel.context).inputShareClickCount++;
                } else if ("input3".equals(this.adapter.panel.source)) {
                    StatisticsData.getInstance(this.adapter.panel.context).input3ShareClickCount++;
                }
                if (SogouIME.instance != null) {
                    SogouIME.instance.sendStatsMessage(4);
                }
            } else if (this.adapter.panel.anchorView != null) {
                // Without an anchor, or when getPopup returns null, the click only leaves the
                // share fields set.
                PopupWindow popup = this.adapter.panel.callback.getPopup();
                int[] iArr;
                if (popup != null) {
                    this.adapter.panel.callback.setSourceUrl(this.adapter.panel.packageName);
                    iArr = new int[2];
                    this.adapter.panel.anchorView.getLocationInWindow(iArr);
                    // The y offset puts the popup's bottom at the anchor's bottom. With the
                    // anchor's top at 800 in the window, an anchor height of 300 and a popup
                    // height of 200, y = 900, and 900 + 200 = 1100 = 800 + 300.
                    popup.showAtLocation(this.adapter.panel.anchorView, 51, 0, (iArr[1] + this.adapter.panel.anchorView.getHeight()) - popup.getHeight());
                }
            }
        }
    }
}
