/*
 * Shares the group-buy deal currently shown in an advertisement carousel. It reads the carousel's
 * visible index and fills the panel's share sheet with the shop name, photo and keyword, plus that
 * deal's description and link. It then shares directly when the host package matches one of two
 * literals, counting the share by source. Otherwise it opens the share popup docked to the anchor
 * view.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;
import com.sohu.inputmethod.ui.AdvertisementViewGroup;

class GroupBuyClickListener implements View.OnClickListener {
	final ShopResult item;
	final AdvertisementViewGroup adGroup;
	final String keyword;
	final ResultListAdapter adapter;

	GroupBuyClickListener(ResultListAdapter adapter, AdvertisementViewGroup adGroup, ShopResult item, String keyword) {
		this.adapter = adapter;
		this.adGroup = adGroup;
		this.item = item;
		this.keyword = keyword;
	}

	@Override
	public void onClick(View view) {
		// -1 means no deal is selected. It stays -1 when the carousel is null or has no children,
		// and then the whole share is skipped.
		int currentChild = -1;
		if (adGroup != null && adGroup.getChildCount() > 0){
			currentChild = adGroup.getCurrentIndex();
		}
		if (currentChild >= 0 && adapter.panel.shareSheet != null) {
			adapter.panel.shareSheet.setType(0);
			adapter.panel.shareSheet.setTitle(item.name2 + "团购");
			// The carousel index is also used as the index into item.deals, so the carousel's
			// children must follow the same order as the deals list.
			adapter.panel.shareSheet.setDescription(item.deals.get(currentChild).description);
			adapter.panel.shareSheet.setImageUrl(item.photoUrl);
			adapter.panel.shareSheet.setImagePath(keyword);
			adapter.panel.shareSheet.setUrl(item.deals.get(currentChild).dealUrl);
			// Only a host package equal to one of the two literals shares directly. The source
			// then picks one of two counters, and any other source, null included, is left
			// uncounted.
			if("com.tencent.mobileqq".equals(adapter.panel.packageName)){
				adapter.panel.shareSheet.shareViaTransfer();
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
				if (adapter.panel.anchorView != null ) {
					PopupWindow popup = adapter.panel.shareSheet.getPopup();
					if (popup != null) {
						adapter.panel.shareSheet.setSourceUrl(adapter.panel.packageName);
						int[] location = new int[2];
						adapter.panel.anchorView.getLocationInWindow(location);
						// The y offset is the anchor's top in the window plus its height minus the
						// popup height, which puts the popup's bottom on the anchor's bottom. For
						// example, top 1000, height 300 and popup 400 give y 900.
						popup.showAtLocation(adapter.panel.anchorView, Gravity.TOP | Gravity.LEFT, 0, location[1] + adapter.panel.anchorView.getHeight() - popup.getHeight());
					}
				}	
			}
		}
	}

}
