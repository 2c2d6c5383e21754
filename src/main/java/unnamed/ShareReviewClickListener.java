/*
 * Shares a card as a review: the title is the card title plus a fixed suffix, the description is a
 * fixed prefix plus the score, and these go through the owner's action handler with the card URL.
 * The owner's package name picks the route, with two names sharing directly and counting the
 * share, while any other name opens a popup above the anchor view. An absent action handler makes
 * the click do nothing.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;

class ShareReviewClickListener implements android.view.View.OnClickListener {
	final ShowListAdapter adapter;
	final ResultCard item;
	ShareReviewClickListener(ShowListAdapter showlistadapter, ResultCard resultcard) {
		adapter = showlistadapter;
		item = resultcard;
	}

	@Override
	public void onClick(View view) {
		if(adapter.owner.actionHandler != null) {
			adapter.owner.actionHandler.setType(0);
			adapter.owner.actionHandler.setTitle((new StringBuilder()).append(item.title).append("\u5F71\u8BC4").toString());
			adapter.owner.actionHandler.setDescription((new StringBuilder()).append("\u8C46\u74E3\u8BC4\u5206").append(item.score).toString());
			// Only the second photo is used, so with fewer than two photos no image URL or path is
			// set here; the path is the image directory plus a file-safe form of that URL.
			if(item.photos != null && item.photos.size() >= 2) {
				adapter.owner.actionHandler.setImageUrl(item.photos.get(1));
				adapter.owner.actionHandler.setImagePath((new StringBuilder()).append(Environment.FLX_IMAGE_PATH).append(adapter.owner.toFileSafeName(item.photos.get(1))).toString());
			}
			adapter.owner.actionHandler.setUrl(item.url);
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
					popupwindow.showAtLocation(adapter.owner.anchorView, 51, 0, (ai[1] + adapter.owner.anchorView.getHeight()) - popupwindow.getHeight());
				}
			}
		}
	}
}
