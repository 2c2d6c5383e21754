/*
 * Shares a card through the owner's action handler, using its title and URL, its show time and
 * category as the description, and its second photo as the image. After the fields are loaded, the
 * owner's package name picks the route: two names share at once and count the share, and the rest
 * open a popup aligned to the anchor view. Nothing runs without an action handler.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;

class ShareWithImageClickListener implements View.OnClickListener {
	final ShowListAdapter adapter;
	final ResultCard item;

	ShareWithImageClickListener(ShowListAdapter showlistadapter, ResultCard resultcard) {
		adapter = showlistadapter;
		item = resultcard;
	}

	@Override
	public void onClick(View view) {
		if(this.adapter.owner.actionHandler != null) {
			this.adapter.owner.actionHandler.setType(0);
			this.adapter.owner.actionHandler.setTitle(item.title);
			// Show time and category are joined by a newline; a null value appears as the text
			// "null" because StringBuilder appends it that way.
			this.adapter.owner.actionHandler.setDescription((new StringBuilder()).append(item.showTime).append("\n").append(item.category).toString());
			// Fewer than two photos leaves the image unset by this listener.
			if(item.photos != null && item.photos.size() >= 2) {
				this.adapter.owner.actionHandler.setImageUrl(item.photos.get(1));
				this.adapter.owner.actionHandler.setImagePath((new StringBuilder()).append(Environment.FLX_IMAGE_PATH).append(this.adapter.owner.toFileSafeName(item.photos.get(1))).toString());
			}
			this.adapter.owner.actionHandler.setUrl(item.url);
			if("com.tencent.mobileqq".equals(this.adapter.owner.packageName))
			{
				this.adapter.owner.actionHandler.shareViaTransfer();
				if ("input".equals(this.adapter.owner.category))
					StatisticsData.getInstance(this.adapter.owner.context).inputShareCount++;
				else
					if ("input3".equals(this.adapter.owner.category))
						StatisticsData.getInstance(this.adapter.owner.context).input3ShareCount++;
				if (SogouIME.instance != null)
					SogouIME.instance.sendStatsMessage(4);
			} else
				if ("com.tencent.mm".equals(this.adapter.owner.packageName)) {
					this.adapter.owner.actionHandler.shareToWeChat(0);
					if ("input".equals(this.adapter.owner.category) )
						StatisticsData.getInstance(this.adapter.owner.context).inputShareCount++;
					else
						if ("input3".equals(this.adapter.owner.category))
							StatisticsData.getInstance(this.adapter.owner.context).input3ShareCount++;
					if (SogouIME.instance != null)
						SogouIME.instance.sendStatsMessage(4);
				} else
					if (this.adapter.owner.anchorView != null) {
						PopupWindow popupwindow = this.adapter.owner.actionHandler.getPopup();
						if(popupwindow != null) {
							adapter.owner.actionHandler.setSourceUrl(adapter.owner.packageName);
							int ai[] = new int[2];
							this.adapter.owner.anchorView.getLocationInWindow(ai);
							// y = anchor top + anchor height - popup height, so a 500-pixel popup
							// over an anchor at 1000 with height 300 starts at 800.
							popupwindow.showAtLocation(adapter.owner.anchorView, 51, 0, (ai[1] + this.adapter.owner.anchorView.getHeight()) - popupwindow.getHeight());
						}
					}
		}
	}
}
