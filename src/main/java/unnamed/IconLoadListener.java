/*
 * Receives finished icon loads from the theme icon loader and puts each bitmap into its thumbnail,
 * but only while that thumbnail is on screen. The loader id is the flat item index that
 * ThemeBannerAdapter stored as the thumbnail's view id. It is turned back into a list row and a
 * column to find the ThemeItemHolder list kept in the row view's tag.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.evrovan.theme.ThemeBannerListActivity;
import com.evrovan.theme.ThemeItemInfo;

import java.util.ArrayList;

class IconLoadListener implements IconLoadListener2
{
	final ThemeBannerAdapter adapter;

	IconLoadListener(ThemeBannerAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onIconLoad(String url, Integer id, Bitmap bitmap)
	{
		ThemeBannerListActivity.log(this.adapter.activity, "--------------OnIconLoadListener--onIconLoad--position:" + id + "------------ bitmap:" + bitmap);
		ThemeItemInfo item = null;
		View child = null;
		ArrayList holders = null;
		ThemeItemHolder tmpHolder = null;

		// An id outside the item list leaves item null, so the load is dropped.
		if (ThemeBannerListActivity.getItems(this.adapter.activity) != null)

			if ((id.intValue() >= 0) && (id.intValue() < ThemeBannerListActivity.getItems(this.adapter.activity).size())) {
				item = (ThemeItemInfo)ThemeBannerListActivity.getItems(this.adapter.activity).get(id);
			}
		// Skips stale or unusable results. The item at this index may now have a different
		// iconUrl, or the bitmap may be missing or already recycled.
		if ((item == null) || (!url.equals(item.iconUrl)) || (bitmap == null) || (bitmap.isRecycled())) {
			return;
		}

		if (ThemeBannerListActivity.getListView(this.adapter.activity) == null) {
			return;
		}

		int firstPosition = ThemeBannerListActivity.getListView(this.adapter.activity).getFirstVisiblePosition();
		int lastPostion = ThemeBannerListActivity.getListView(this.adapter.activity).getLastVisiblePosition();
		// Splits the flat index into a row and a column. With 3 columns, id 7 gives row 7/3+1 = 3
		// and index 1. The row is the adapter row plus one, so it is compared with list-view
		// positions below.
		int row = id.intValue() / ThemeBannerListActivity.getColumnCount(this.adapter.activity) + 1;
		int index = id.intValue() % ThemeBannerListActivity.getColumnCount(this.adapter.activity);
		ThemeBannerListActivity.log(this.adapter.activity, "------------firstPosition = " + firstPosition + "    lastPostion = " + lastPostion + "     row = " + row + "     index = " + index);
		if ((row < firstPosition) || (row > lastPostion)) {
			return;
		}

		// Turns the list position into a child index relative to the first visible child.
		firstPosition = row - firstPosition;
		if (firstPosition < ThemeBannerListActivity.getListView(this.adapter.activity).getChildCount()) {
			child = ThemeBannerListActivity.getListView(this.adapter.activity).getChildAt(firstPosition);

			if ((child != null) && (child.getTag() != null)) {
				// The tag is the ThemeItemHolder list that ThemeBannerAdapter.getView attached,
				// one per column.
				holders = (ArrayList)child.getTag();
				tmpHolder = (ThemeItemHolder)holders.get(index);
				tmpHolder.thumbnail.setImageDrawable(new BitmapDrawable(ThemeBannerListActivity.getAppContext(this.adapter.activity).getResources(), bitmap));
			}
		}
	}
}
