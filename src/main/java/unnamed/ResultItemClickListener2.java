/*
 * Handles a tap on a result card's share action. It loads the card's title, summary, URL and
 * optional image into the shared ShareHelper. Then it branches on the host package name. Two
 * hard-coded package names share directly and record a share click plus stats message 4. Any other
 * host gets a share popup anchored to the panel's root view.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.sohu.inputmethod.settings.internet.StatisticsData;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.SogouIME;

class ResultItemClickListener2 implements View.OnClickListener {

	final ShowListAdapter owner;
	
	final ResultCard item;

	ResultItemClickListener2(ShowListAdapter owner, ResultCard item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// Without a ShareHelper the tap does nothing.
		if (this.owner.owner.actionHandler!=null) {
			this.owner.owner.actionHandler.setType(0);
			this.owner.owner.actionHandler.setTitle(item.title);
			this.owner.owner.actionHandler.setDescription(item.summary);
			// The image used is the second photo (index 1), so cards with fewer than two photos
			// are shared without an image URL or path.
			if (item.photos!=null && item.photos.size()>=2) {
				this.owner.owner.actionHandler.setImageUrl(item.photos.get(1));
				this.owner.owner.actionHandler.setImagePath(Environment.FLX_IMAGE_PATH + this.owner.owner.toFileSafeName(item.photos.get(1)));
			}
			this.owner.owner.actionHandler.setUrl(item.url);
			if ("com.tencent.mobileqq".equals(this.owner.owner.packageName)) {
				this.owner.owner.actionHandler.shareViaTransfer();
				if ("input".equals(this.owner.owner.category)) {
					StatisticsData.getInstance(owner.owner.context).flxInputShareClicks++;
				} else if ("input3".equals(this.owner.owner.category)) {
					StatisticsData.getInstance(owner.owner.context).flxInput3ShareClicks++;
				}
				if (SogouIME.instance != null) {
					SogouIME.instance.sendStatsMessage(4);
				}
			} else if ("com.tencent.mm".equals(this.owner.owner.packageName)) {
				this.owner.owner.actionHandler.shareToWeChat(0);
				if ("input".equals(this.owner.owner.category)) {
					StatisticsData.getInstance(owner.owner.context).flxInputShareClicks++;
				} else if ("input3".equals(this.owner.owner.category)) {
					StatisticsData.getInstance(owner.owner.context).flxInput3ShareClicks++;
				}
				if (SogouIME.instance != null) {
					SogouIME.instance.sendStatsMessage(4);
				}
			} else {
				// The popup path records no share statistics, and it is skipped when there is no
				// anchor view or no popup.
				if (this.owner.owner.anchorView!=null) {
					PopupWindow popup = this.owner.owner.actionHandler.getPopup();
					if (popup!=null) {
						this.owner.owner.actionHandler.setSourceUrl(this.owner.owner.packageName);
						int[] pos = new int[2];
						this.owner.owner.anchorView.getLocationInWindow(pos);
						// The popup's x is at the left edge, and its y is set so its bottom lines
						// up with the anchor's bottom. For example, an anchor at y 1200 with
						// height 600 and a popup height of 300 gives y = 1500.
						popup.showAtLocation(this.owner.owner.anchorView, Gravity.LEFT | Gravity.TOP, 0, pos[1] + this.owner.owner.anchorView.getHeight() - popup.getHeight());
					}
				}
			}
		}
	}
}
