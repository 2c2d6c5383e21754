/*
 * A list adapter for the theme banner screen that groups the activity's theme items into rows of
 * columnCount thumbnails. modeB shows no rows, and modeC or modeD show one header or footer
 * placeholder row. Each thumbnail's view id is set to its item index. bindItemImage uses a bitmap
 * from the icon loader's memory cache or shows a placeholder and starts an async load, and
 * IconLoadListener later maps that index back to the visible row.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovan.theme.ThemeBannerListActivity;
import com.evrovan.theme.ThemeItemInfo;
import com.evrovan.theme.ThemeListUtil;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.sogou.zui.R;

import java.util.ArrayList;

public class ThemeBannerAdapter extends ThemeItemAdapter
{
	final ThemeBannerListActivity activity;
	private final int emptyViewType;
	private final int rowViewType;
	private final int spareViewType;
	private final int headerViewType;
	private final int footerViewType;
	View.OnClickListener itemClickListener3;
	IconLoadListener2 iconLoadListener;

	public ThemeBannerAdapter(ThemeBannerListActivity activity, Context context, boolean layoutStyle, int column)
	{
		super(context, layoutStyle, column);
		this.activity = activity;

		// getItemViewType returns only the row (1), header (3) and footer (4) types, within a
		// viewTypeCount of 5.
		this.emptyViewType = 0;
		this.rowViewType = 1;
		this.spareViewType = 2;

		this.headerViewType = 3;
		this.footerViewType = 4;

		this.itemClickListener3 = new ItemClickListener4(this);
		this.iconLoadListener = new IconLoadListener(this);

		this.viewTypeCount = 5;
	}

	@Override
	public int getCount() {
		// modeB wins over the other modes and empties the list.
		if (this.modeB) {
			return 0;
		}

		// Header and footer modes show one full-height placeholder row.
		if ((this.modeC) || (this.modeD)) {
			return 1;
		}

		this.itemCount = 0;
		if (ThemeBannerListActivity.getItems(this.activity) == null) {
			return this.itemCount;
		}
		// rowCount holds the number of items, not rows. ItemClickListener4 bounds-checks thumbnail
		// ids against it.
		this.rowCount = ThemeBannerListActivity.getItems(this.activity).size();
		if (this.rowCount == 0) {
			return this.itemCount;
		}

		// Number of rows is the item count divided by the columns, rounded up; for example, 7
		// items in 3 columns give ceil(2.33) = 3 rows.
		this.itemCount = ((int) Math.ceil((double) ThemeBannerListActivity.getItems(this.activity).size() / ThemeBannerListActivity.getColumnCount(this.activity)));
		return this.itemCount;
	}

	@Override
	public int getItemViewType(int position)
	{
		return this.modeC ? this.headerViewType : this.modeD ? this.footerViewType : this.rowViewType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ThemeBannerListActivity.log(this.activity, "====position:" + position);
		View retView = convertView;
		LinearLayout convertRowLayout = null;
		ArrayList holders;
		int N;
		int itemCountInList;
		switch (getItemViewType(position)) {
		case 1:
			// A recycled row is reused only if its tag holds exactly one holder per current
			// column. Otherwise it is recycled and a new row is inflated.
			if ((convertView == null) || (convertView.getTag() == null) || (((ArrayList) convertView.getTag()).size() != ThemeBannerListActivity.getColumnCount(this.activity))) {
				ThemeListUtil.recycle(convertView);
				convertRowLayout = (LinearLayout)ThemeBannerListActivity.getLayoutInflater(this.activity).inflate(R.layout.theme_row, null, false);
				holders = createHolders(position, convertRowLayout, null);
				convertRowLayout.setTag(holders);
				retView = convertRowLayout;
			} else {
				holders = (ArrayList)convertView.getTag();
			}

			itemCountInList = ThemeBannerListActivity.getItems(this.activity).size();
			N = 0;
			for (ThemeItemHolder holder : (ArrayList<ThemeItemHolder>) holders) {
				// The flat item index for this cell; for example, row 2, column 1 with 3 columns
				// gives 1 + 3*2 = 7.
				int curColumn = N + ThemeBannerListActivity.getColumnCount(this.activity) * position;
				if (curColumn < itemCountInList) {
					ThemeItemInfo item = (ThemeItemInfo)ThemeBannerListActivity.getItems(this.activity).get(curColumn);
					item.position = curColumn;
					item.row = position;

					ThemeBannerListActivity.log(this.activity, "========mCurrentThemeName=" + ThemeBannerListActivity.getCurrentThemeName(this.activity) + ",engName=" + item.engName);
					// An item counts as current if its engName equals the current theme name or is
					// a prefix of it.
					if ((item.engName.equals(ThemeBannerListActivity.getCurrentThemeName(this.activity))) || (ThemeBannerListActivity.getCurrentThemeName(this.activity).startsWith(item.engName)))
						item.isCurrent = true;
					else {
						item.isCurrent = false;
					}

					holder.itemContainer.setVisibility(View.VISIBLE);
					// The item index stored as the view id is read back by ItemClickListener4 and
					// used as the loader id in bindItemImage.
					holder.thumbnail.setId(curColumn);

					holder.thumbnail.setOnClickListener(this.itemClickListener3);

					if (holder.logoView != null) {
						ThemeListUtil.loadImage(ThemeBannerListActivity.getAppContext(this.activity), holder.logoView, item.previewPath);
					}
					holder.setLoading(false);
					ThemeBannerListActivity.log(this.activity, "--------------position:" + curColumn);
					bindItemImage(holder.thumbnail, item, item.iconUrl);
					holder.newBadge.setVisibility(View.GONE);
					if (item.isCurrent)
						holder.checkMark.setVisibility(View.VISIBLE);
					else
						holder.checkMark.setVisibility(View.INVISIBLE);
				}
				else
				{
					// Leftover cells in the last row are hidden but keep their space, so the
					// columns stay aligned.
					holder.itemContainer.setVisibility(View.INVISIBLE);
					holder.setLoading(false);
				}
				N++;
			}
			break;

		case 3:
			// The header is created once at the parent's current height and cached on the
			// activity.
			if (ThemeBannerListActivity.getHeaderView(this.activity) == null) {
				ThemeBannerListActivity.setHeaderView(this.activity, createPlaceholderView(parent.getHeight()));
			}
			retView = ThemeBannerListActivity.getHeaderView(this.activity);
			break;

		case 4:
			if (ThemeBannerListActivity.getFooterView(this.activity) == null) {
				ThemeBannerListActivity.setFooterView(this.activity, createEmptyView(parent.getHeight()));
			}
			// The footer message depends first on whether the SD card can be used, then on network
			// availability, giving one of three strings.
			if (!Environment.isCanUseSdCard()) {
				setItemText(ThemeBannerListActivity.getFooterView(this.activity), ThemeBannerListActivity.getAppContext(this.activity).getResources().getString(R.string.theme_banner_adapter_00f8));
			} else if (Environment.isNetworkAvailable(ThemeBannerListActivity.getAppContext(this.activity))) {
				setItemText(ThemeBannerListActivity.getFooterView(this.activity), ThemeBannerListActivity.getAppContext(this.activity).getResources().getString(R.string.theme_banner_adapter_0381));
			}
			else {
				setItemText(ThemeBannerListActivity.getFooterView(this.activity), ThemeBannerListActivity.getAppContext(this.activity).getResources().getString(R.string.theme_banner_adapter_00f5));
			}
			retView = ThemeBannerListActivity.getFooterView(this.activity);
		}

		return retView;
	}

	@Override
	public void bindItemImage(ImageView imageView, ThemeItemInfo themeInfo, String imageUrl)
	{
		Bitmap cachedBitmap2 = null;

		// The memory cache is looked up by a key made from the URL, while the async load is given
		// the raw imageUrl.
		String url = ThemeIconLoader.toCacheKey(imageUrl);
		if (this.activity.iconLoader == null) {
			return;
		}

		cachedBitmap2 = this.activity.iconLoader.getMemoryBitmap(url);
		if ((cachedBitmap2 == null) || (cachedBitmap2.isRecycled())) {
			// The warning drawable stays until IconLoadListener sets the loaded bitmap, which
			// happens only if the row is still visible.
			imageView.setImageResource(R.drawable.warning);
			this.activity.iconLoader.loadIconAsync(Integer.valueOf(imageView.getId()), imageUrl, themeInfo.previewPath, this.iconLoadListener);
		}
		else {
			imageView.setImageDrawable(new BitmapDrawable(ThemeBannerListActivity.getAppContext(this.activity).getResources(), cachedBitmap2));
		}
	}
}
