/*
 * Shares one fixed group-buy deal row. On click it loads the panel's share sheet with the shop
 * name plus a fixed suffix, the deal's description and link, the shop photo and the keyword. It
 * then shares directly when the host package matches one of two literals, and otherwise shows the
 * share popup at the bottom of the anchor view.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

class GroupBuyItemClickListener implements View.OnClickListener {
	final ShopResult item;
	final ShopDeal subItem;
	final String keyword;
	final ResultListAdapter adapter;

	GroupBuyItemClickListener(ResultListAdapter adapter, ShopResult item, ShopDeal subItem, String keyword) {
		this.adapter = adapter;
		this.item = item;
		this.subItem = subItem;
		this.keyword = keyword;
	}

	@Override
	public void onClick(View view) {
		// The click does nothing until bindShareSheet has supplied a share sheet. The deal is
		// fixed at construction, so no carousel index is looked up.
		if(adapter.panel.shareSheet != null) {
			adapter.panel.shareSheet.setType(0);
			adapter.panel.shareSheet.setTitle(item.name2 + "团购");
			adapter.panel.shareSheet.setDescription(subItem.description);
			adapter.panel.shareSheet.setImageUrl(item.photoUrl);
			adapter.panel.shareSheet.setImagePath(keyword);
			adapter.panel.shareSheet.setUrl(subItem.dealUrl);
			if("com.tencent.mobileqq".equals(adapter.panel.packageName)){
				adapter.panel.shareSheet.shareViaTransfer();
				// Only the "input" and "input3" sources raise a share counter. Because equals is
				// called on the literal, a null source still shares, just without being counted.
				if ("input".equals(adapter.panel.source)) {
					StatisticsData.getInstance(adapter.panel.context).flxInputShareTimes++;
				} else if ("input3".equals(adapter.panel.source)) {
					StatisticsData.getInstance(adapter.panel.context).flxInput3ShareTimes++;
				}
				if (SogouIME.instance != null) {
					SogouIME.instance.sendStatsMessage(4);
				}
			}else if("com.tencent.mm".equals(adapter.panel.packageName)){
				adapter.panel.shareSheet.shareToWeChat(0);
				if ("input".equals(adapter.panel.source)) {
					StatisticsData.getInstance(adapter.panel.context).flxInputShareTimes++;
				} else if ("input3".equals(adapter.panel.source)) {
					StatisticsData.getInstance(adapter.panel.context).flxInput3ShareTimes++;
				}
				if (SogouIME.instance != null) {
					SogouIME.instance.sendStatsMessage(4);
				}
			}else{
				// For other packages, the popup appears only when both an anchor view and a popup
				// from the share sheet exist. Otherwise the click has no visible effect.
				if (adapter.panel.anchorView != null ) {
					PopupWindow popup = adapter.panel.shareSheet.getPopup();
					if (popup != null) {
						adapter.panel.shareSheet.setSourceUrl(adapter.panel.packageName);
						int[] location = new int[2];
						adapter.panel.anchorView.getLocationInWindow(location);
						popup.showAtLocation(adapter.panel.anchorView, Gravity.TOP | Gravity.LEFT, 0, location[1] + adapter.panel.anchorView.getHeight() - popup.getHeight());
					}
				}
			}
		}
	}

}
