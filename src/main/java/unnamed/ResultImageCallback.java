/*
 * Receives images from the panel's loader and writes them into the matching on-screen row. The
 * loader index is mapped to a list row and a slot within that row, and rows that are off screen
 * are skipped. The bitmap is set on the slot holder's icon and on every icon in that holder's
 * advertisement carousel.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

class ResultImageCallback implements PageListener {
	
	final ResultPanel panel;
	
	ResultImageCallback(ResultPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onPageLoaded(String url, Integer index, Bitmap image) {
		if(panel.listView == null) {
			return;
		}
		int start = panel.listView.getFirstVisiblePosition();
		int end = panel.listView.getLastVisiblePosition();
		// Negative positions mean the list has no laid-out rows yet, so there is nothing to
		// update.
		if (start < 0 || end < 0) return;

		int idx = index;
		int subIdx = 0;
		// type 11 rows hold two items each unless in portrait or with a single result
		if(panel.itemType == 11) {
			if(panel.orientation != Configuration.ORIENTATION_PORTRAIT && panel.items.size() != 1) {
				// Here two results share each row. For example, index 5 maps to row 2, slot 1.
				idx = (int) (index / 2);
				subIdx = (int) (index % 2);
			}else {
				idx = (int) (index);
				subIdx = 0;
			}
		}
				
		// Rows outside the visible range have no child view to update, so the image is dropped.
		if (idx < start || idx > end) return;

		// Child views count from the first visible row, so row start is child 0.
		View item = panel.listView.getChildAt(idx - start);
		if (item == null) return;
		if (item.getTag() != null) {
			ArrayList<ItemViewHolder2> holders = (ArrayList<ItemViewHolder2>)item.getTag();
			ItemViewHolder2 holder = (ItemViewHolder2)holders.get(subIdx);
			if (holder != null) {
				holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.icon.setImageDrawable(new BitmapDrawable(panel.context.getResources(), image));
				if (holder.adGroup != null) {
					View view;
					ImageView imageView;
					for (int i=0;i<holder.adGroup.getChildCount();++i) {
						view = holder.adGroup.getChildAt(i);
						if (view == null) {
							continue;
						}
						imageView = (ImageView) view.findViewById(R.id.icon);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setImageDrawable(new BitmapDrawable(panel.context.getResources(), image));
					}
				}
			}
		}		
	}

	@Override
	public void onPageFailed(Integer index) {
	}
}
