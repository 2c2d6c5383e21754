/*
 * Copies a card's title, summary and url into the panel callback, along with the second photo's
 * URL and cached file path when the card has at least two photos, and then shows the callback's
 * popup above the anchor view. Without a callback the click does nothing.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.sohu.inputmethod.sogou.zui.Environment;

class PlayClickListener2 implements View.OnClickListener {
	final ResultAdapter adapter;
	final ResultCard item;

	PlayClickListener2(ResultAdapter adapter, ResultCard item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if(adapter.panel.callback != null) {
			adapter.panel.callback.setType(0);
			adapter.panel.callback.setTitle(item.title);
			adapter.panel.callback.setDescription(item.summary);
			if(item.photos != null && item.photos.size() >= 2) {
				adapter.panel.callback.setImageUrl(item.photos.get(1));
				// The file path uses the same safe name that ResultAdapter uses to look the photo
				// up in the memory cache.
				adapter.panel.callback.setImagePath(Environment.FLX_IMAGE_PATH + adapter.panel.toSafeName(item.photos.get(1)));
			}
			adapter.panel.callback.setUrl(item.url);
			if(adapter.panel.anchorView != null) {
				final PopupWindow popupWindow = adapter.panel.callback.getPopup();
				final int[] pos = new int[2];
				adapter.panel.anchorView.getLocationInWindow(pos);
				if(popupWindow != null) {
					adapter.panel.callback.setSourceUrl(null);
					// The popup's top is placed at the anchor's window y plus selectedMode minus
					// the popup height, so its bottom edge sits selectedMode pixels below the
					// anchor's top; for example, y 800, selectedMode 300 and height 400 give 700.
					popupWindow.showAtLocation(adapter.panel.anchorView, Gravity.TOP|Gravity.LEFT, 0, pos[1] + adapter.panel.selectedMode - popupWindow.getHeight());
				}
			}
		}
	}

}
