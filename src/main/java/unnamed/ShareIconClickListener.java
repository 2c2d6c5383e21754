/*
 * Shares a result card by loading its title, summary, icon and URL, plus an image path from the
 * caller, into the owner's action handler, then choosing a route by the owner's package name. Two
 * specific package names share directly and update share statistics; any other name shows the
 * handler's popup over the anchor view. Without an action handler the click does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.SogouIME;

class ShareIconClickListener implements View.OnClickListener {
	final ShowListAdapter adapter;
	final ResultCard item;
	/**
	 * Local image path given when the listener is built, passed to the handler unchanged.
	 */
	final String source;
	ShareIconClickListener(ShowListAdapter showlistadapter, ResultCard resultcard, String s) {
		adapter = showlistadapter;
		item = resultcard;
		source = s;
	}

	@Override
	public void onClick(View v) {
		if(adapter.owner.actionHandler != null) {
			adapter.owner.actionHandler.setType(0);
			adapter.owner.actionHandler.setTitle(item.title);
			adapter.owner.actionHandler.setDescription(item.summary);
			adapter.owner.actionHandler.setImageUrl(item.icon);
			adapter.owner.actionHandler.setImagePath(source);
			adapter.owner.actionHandler.setUrl(item.url);
			// Both direct routes count a share under "input" or "input3" and send stats message 4;
			// the popup route updates no statistics.
			if("com.tencent.mobileqq".equals(adapter.owner.packageName)) {
				adapter.owner.actionHandler.shareViaTransfer();
				if("input".equals(adapter.owner.category)) 
					StatisticsData.getInstance(adapter.owner.context).inputShareCount++;
				else
				if("input3".equals(adapter.owner.category))
					StatisticsData.getInstance(adapter.owner.context).input3ShareCount++;
				if(SogouIME.instance != null)
					SogouIME.instance.sendStatsMessage(4);
			} else
			if("com.tencent.mm".equals(adapter.owner.packageName)) {
				adapter.owner.actionHandler.shareToWeChat(0);
				if("input".equals(adapter.owner.category))
					StatisticsData.getInstance(adapter.owner.context).inputShareCount++;
				else
				if("input3".equals(adapter.owner.category))
					StatisticsData.getInstance(adapter.owner.context).input3ShareCount++;
				if(SogouIME.instance != null)
					SogouIME.instance.sendStatsMessage(4);
			} else
			if(adapter.owner.anchorView != null) {
				PopupWindow popupwindow = adapter.owner.actionHandler.getPopup();
				if(popupwindow != null) {
					adapter.owner.actionHandler.setSourceUrl(adapter.owner.packageName);
					int ai[] = new int[2];
					adapter.owner.anchorView.getLocationInWindow(ai);
					// The y offset lines the popup's bottom up with the anchor's bottom: anchor
					// top 1000, height 300 and popup height 500 give y = 800.
					popupwindow.showAtLocation(adapter.owner.anchorView, 51, 0, (ai[1] + adapter.owner.anchorView.getHeight()) - popupwindow.getHeight());
				}
			}
		}
	}
}
