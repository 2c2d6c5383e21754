/*
 * Receives finished image loads for a ResultListView and draws each bitmap into the matching row's
 * icon, but only if that row is on screen. It maps the loaded item index to a list row and a slot
 * within that row, then finds the holder in the row's tag list.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

class ResultImageCallback2 implements PageListener {
	
	final ResultListView resultView;

	ResultImageCallback2(ResultListView owner) {
		this.resultView = owner;
	}

	@Override
	public void onPageFailed(Integer index) {
	}

	@Override
	public void onPageLoaded(String url, Integer index, Bitmap bmp) {
		if (this.resultView.listView!=null) {
			int first = this.resultView.listView.getFirstVisiblePosition();
			int last = this.resultView.listView.getLastVisiblePosition();
			// Negative visible positions mean the list has no laid-out rows yet, so the bitmap is
			// dropped.
			if (first>=0 && last>=0) {
				
				int pos = index;
				int subpos = 0;
				
				// 横屏时每行两项
				if (this.resultView.orientation==Configuration.ORIENTATION_PORTRAIT || this.resultView.items.size()==1) {
					pos = index;
					subpos = 0;
				} else {
					pos = index/2;
					subpos = index%2;
				}

				if (pos>=first && pos<=last) {					
					// getChildAt takes an index among the visible children, so the row position is
					// shifted by the first visible position.
					View child = this.resultView.listView.getChildAt(pos-first);
					if (child!=null && child.getTag()!=null) {
						ArrayList<ResultItemHolder> holderList = (ArrayList<ResultItemHolder>)child.getTag();
						ResultItemHolder holder = (ResultItemHolder)holderList.get(subpos);
						if (holder!=null) {
							holder.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
							holder.iconView.setImageDrawable(new BitmapDrawable(this.resultView.context.getResources(), bmp));
						}
					}
				}
			}
		}
	}

}
