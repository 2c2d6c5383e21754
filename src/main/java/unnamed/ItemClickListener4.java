/*
 * Opens the preview screen for the theme whose thumbnail was tapped. The thumbnail's view id is
 * the item index.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.evrovan.theme.ThemeBannerListActivity;
import com.evrovan.theme.ThemeItemInfo;
import com.evrovan.theme.ThemePreviewActivity;

class ItemClickListener4 implements View.OnClickListener
{
	final ThemeBannerAdapter adapter;

	ItemClickListener4(ThemeBannerAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v)
	{
		// The id must be a valid item index. rowCount holds the item list size, as set by
		// getCount.
		if ((v.getId() < 0) || (ThemeBannerListActivity.getBannerAdapter(this.adapter.activity).rowCount <= v.getId())) {
			return;
		}

		// Stops pending icon loads before leaving the list.
		if (this.adapter.activity.iconLoader != null) {
			this.adapter.activity.iconLoader.shutdown();
		}

		int position = v.getId();
		ThemeItemInfo item = (ThemeItemInfo)ThemeBannerListActivity.getItems(this.adapter.activity).get(position);
		Intent Intent2 = new Intent();
		Intent2.setClass(this.adapter.activity, ThemePreviewActivity.class);

		// ThemeItemInfo is passed under the extra key "themeInfo".
		Intent2.putExtra("themeInfo", item);
		this.adapter.activity.startActivity(Intent2);
	}
}
