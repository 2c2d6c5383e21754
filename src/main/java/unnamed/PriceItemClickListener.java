/*
 * Shares a shop entry rather than a deal. The share sheet gets the shop name, a description built
 * from the average price and categories, the photo, the keyword and the business URL. It then
 * makes the same choice the deal listeners make between sharing directly and showing the popup.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

class PriceItemClickListener implements View.OnClickListener {
	final ShopResult item;
	final ResultListAdapter adapter;
	final String keyword;
	
	PriceItemClickListener(ResultListAdapter adapter, ShopResult item, String keyword) {
		this.adapter = adapter;
		this.item = item;
		this.keyword = keyword;
	}
	
	@Override
	public void onClick(View view) {
		if(adapter.panel.shareSheet != null) {
			adapter.panel.shareSheet.setType(0);
			adapter.panel.shareSheet.setTitle(item.name2.toString());
			// The description has two lines: a fixed price prefix followed by avgPrice, then the
			// categories. For example, avgPrice 58 and categories "cafe" give the prefix and 58, a
			// newline, then cafe.
			adapter.panel.shareSheet.setDescription("人均¥" + item.avgPrice + '\n' + item.categories);
			adapter.panel.shareSheet.setImageUrl(item.photoUrl);
			adapter.panel.shareSheet.setImagePath(keyword);
			adapter.panel.shareSheet.setUrl(item.businessUrl);
			// The first literal package shares through shareViaTransfer and the second through
			// shareToWeChat(0). Both count a share only for the "input" or "input3" source.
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
						// Places the popup at the window's left, with its bottom edge aligned to
						// the anchor's bottom edge.
						popup.showAtLocation(adapter.panel.anchorView, Gravity.TOP | Gravity.LEFT, 0, (int) (location[1] + adapter.panel.anchorView.getHeight() - popup.getHeight()));
					}
				}
			}
		}
	}

}
